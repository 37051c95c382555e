/*
 * Holds the four sinks a SinkFactory builds for one logger. Its static list names the pipeline
 * classes whose frames DebugLogger skips when it looks for the real caller.
 */
package debug.logging;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LogPipeline {

    /**
     * Matched against exact stack-frame class names, so nested or anonymous classes of these types
     * are not skipped.
     */
    public static final List<String> ignoredClassNames =
            Arrays.asList(LogPipeline.class.getName(),
                    SinkFactory.class.getName(),
                    DebugLoggerSink.class.getName(),
                    FormattingSink.class.getName(),
                    LoggerSink.class.getName(),
                    ParsedSink.class.getName(),
                    Sink.class.getName());

    @NonNull
    public final Sink<String> primarySink;
    @NonNull
    public final Sink<String> secondarySink;
    @NonNull
    public final Sink<String> errorSink;
    @NonNull
    public final Sink<JSONObject> jsonSink;

    public LogPipeline(@NonNull AbstractLogger logger,
                boolean isLoggingEnabled) {
        this(logger, isLoggingEnabled, new SinkFactory(logger));
    }

    @VisibleForTesting
    public LogPipeline(@NonNull AbstractLogger loggerAlias,
                boolean isLoggingEnabled,
                @NonNull SinkFactory sinkFactory) {

        // getLogSinkAlias and getLogSink return the same object, so primarySink and secondarySink
        // are one sink.
        primarySink = sinkFactory.getLogSinkAlias();
        secondarySink = sinkFactory.getLogSink();
        errorSink = sinkFactory.getDebugSink();
        jsonSink = sinkFactory.getJsonSink();
    }

}
