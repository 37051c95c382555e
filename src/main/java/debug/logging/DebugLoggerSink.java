/*
 * String sink constructed from an AbstractLogger; SinkFactory uses it for debug output.
 */
package debug.logging;

import androidx.annotation.NonNull;

public class DebugLoggerSink implements Sink<String> {

    public DebugLoggerSink(@NonNull AbstractLogger logger) {
    }

}
