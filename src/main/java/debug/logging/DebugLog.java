/*
 * Static entry points for debug logging keyed by a code string. The class initializer builds a
 * DebugLogger and a LogPipeline, both with logging switched off.
 */
package debug.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DebugLog {
    static {
        final DebugLogger logger = new DebugLogger(false);
        final LogPipeline logPipeline = new LogPipeline(logger, false);

    }

    public static void logDebug(@NonNull final String code, @NonNull final String value,
                                Object... args) {

    }

    public static void logError(@NonNull String code, @NonNull Throwable throwable) {
        // The null binds to message, and args becomes an empty array, so the formatted variant
        // receives no message and no arguments.
        logErrorFormatted(code, throwable, null);
    }

    public static void logMessage(@NonNull final String code, @NonNull final String value,
                                  Object... args) {

    }

    public static void logErrorFormatted(@NonNull String code, @NonNull Throwable throwable,
                                         @Nullable String message, Object... args) {

    }

    public static void logThrowable(@NonNull Throwable throwable,
                                    @Nullable String message, Object... args) {

    }

}
