/*
 * String sink constructed from an AbstractLogger; SinkFactory shares one instance between two
 * paths.
 */
package debug.logging;

import androidx.annotation.NonNull;

public class LoggerSink implements Sink<String> {

    public LoggerSink(@NonNull AbstractLogger logger) {
    }

}
