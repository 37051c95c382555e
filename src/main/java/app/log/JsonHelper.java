/*
 * Holds the shared log switch and message formatter; all five level checks read the same
 * LibraryConfig flag, and format prepends the current tag.
 */
package app.log;

import com.lantatix.fineadscreensdk.config.LibraryConfig;

import java.util.Locale;

/**
 * The log switch TaggedLogger asks before it writes: every level is on while
 * LibraryConfig.ENABLE_LOG is, and messages are formatted with String.format.
 */
public final class JsonHelper {
    /**
     * Static and shared by every caller; it stays until useTag is called again.
     */
    private static String tag;

    private JsonHelper() {
    }

    /** The tag set for the next messages; null for each logger's own. */
    public static void useTag(String newTag) {
        tag = newTag;
    }

    public static boolean isDebugEnabled() {
        return LibraryConfig.ENABLE_LOG;
    }

    public static boolean isErrorEnabled() {
        return LibraryConfig.ENABLE_LOG;
    }

    public static boolean isInfoEnabled() {
        return LibraryConfig.ENABLE_LOG;
    }

    public static boolean isVerboseEnabled() {
        return LibraryConfig.ENABLE_LOG;
    }

    public static boolean isWarnEnabled() {
        return LibraryConfig.ENABLE_LOG;
    }

    /** The message with its arguments filled in; the message as it is when there are none. */
    public static String format(String message, Object... args) {
        // With no arguments the message skips String.format, so a literal % in it stays as it is;
        // Locale.US keeps number formatting fixed.
        String text = args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
        // With the tag "Ads" and the text "done", this gives "[Ads] done".
        return tag == null ? text : "[" + tag + "] " + text;
    }
}
