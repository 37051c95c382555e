/*
 * Wraps android.util.Log behind one enable flag and subclass hooks for tag, prefix and formatting.
 * Plain calls (error, info, warn, log) print the prefix plus the raw message. The *Formatted,
 * Always and errorThrowable calls go through formatWithTag, which hands the format and args to the
 * subclass's formatMessage. Plain and *Formatted calls check isActive() first, but infoAlways,
 * warnAlways and errorThrowable print even while disabled.
 */
package debug.logging;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

public abstract class AbstractLogger {
    /**
     * Volatile so that enable() or disable() on one thread is seen by logging calls on other
     * threads without locking.
     */
    private volatile boolean enabled = false;

    public AbstractLogger(boolean enabled) {
        this.enabled = enabled;
    }

    private String prefixMessage(String message) {
        // A null message is logged as the prefix alone.
        return getPrefix() + orEmpty(message);
    }

    public void error(String message) {
        log(Log.ERROR, message);
    }

    public void info(String message) {
        log(Log.INFO, message);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract String formatMessage(String message, Object[] args);

    public void warn(String message) {
        log(Log.WARN, message);
    }

    public abstract String getPrefix();

    public abstract String getTag();

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public boolean isActive() {
        return enabled;
    }

    private String formatWithTag(String format, Object[] args) {
        try {
            final String actualFormat = orEmpty(format);
            // formatMessage gets an empty string rather than null when format is null.
            return getPrefix() + formatMessage(actualFormat, args);
        } catch (Throwable throwable) {
            // Any failure while formatting, such as specifiers that don't match args, degrades to
            // logging just the prefix instead of throwing out of the logging call.
            return getLogTag();
        }
    }

    public void infoFormatted(String format, Object... args) {
        logFormatted(Log.INFO, format, args);
    }

    public void infoAlways(String format, Object... args) {
        Log.println(Log.INFO, getTag(), formatWithTag(format, args));
    }

    public void warnFormatted(String format, Object... args) {
        logFormatted(Log.WARN, format, args);
    }

    @VisibleForTesting
    public String getLogTag() {
        return getPrefix();
    }

    public void errorThrowable(Throwable throwable, String format, Object... args) {
        // The stack trace is appended after a newline, and it is still printed if formatting falls
        // back to the prefix.
        Log.println(Log.ERROR,
                getTag(),
                formatWithTag(format, args) + "\n" + Log.getStackTraceString(throwable));
    }

    public void warnAlways(String format, Object... args) {
        Log.println(Log.WARN, getTag(), formatWithTag(format, args));
    }

    public void log(int priority, String message) {
        // While disabled, the message is dropped before the tag or prefix is computed.
        if (isActive()) {
            Log.println(priority, getTag(), prefixMessage(message));
        }
    }

    /**
     * Prints provided debug message when logging is active.
     *
     * @param priority A priority from {@link Log}
     * @param format   The format description string for the debug message
     * @param args     Arguments for publishing the debug message
     */
    public void logFormatted(int priority, String format, Object... args) {
        if (isActive()) {
            Log.println(priority, getTag(), formatWithTag(format, args));
        }
    }

    private static String orEmpty(String str) {
        return str == null ? "" : str;
    }
}
