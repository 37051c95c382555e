/*
 * Connects one logger to three sinks. The plain log sink and the debug sink each wrap a
 * logger-backed sink in the same SplittingFormatter. The JSON sink parses into a NewlineFormatter
 * wrapper around that same LoggerSink.
 */
package debug.logging;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SinkFactory {

    @NonNull
    public final Sink<String> logSink;
    @NonNull
    public final Sink<String> debugSink;
    @NonNull
    public final Sink<JSONObject> jsonSink;

    public SinkFactory(@NonNull AbstractLogger logger) {
        // This one LoggerSink backs both logSink and the JSON path.
        LoggerSink loggerSink = new LoggerSink(logger);
        DebugLoggerSink debugLoggerSink = new DebugLoggerSink(logger);

        SplittingFormatter splittingFormatter = new SplittingFormatter();
        logSink = new FormattingSink(loggerSink, splittingFormatter);
        debugSink = new FormattingSink(debugLoggerSink, splittingFormatter);

        jsonSink = new ParsedSink<JSONObject>(new FormattingSink(loggerSink, new NewlineFormatter()), new JsonParser2());
    }

    @NonNull
    public Sink<String> getLogSink() {
        return logSink;
    }

    @NonNull
    public Sink<String> getLogSinkAlias() {
        // Returns the same instance as getLogSink.
        return logSink;
    }

    @NonNull
    public Sink<JSONObject> getJsonSink() {
        return jsonSink;
    }


    @NonNull
    public Sink<String> getDebugSink() {
        return debugSink;
    }
}
