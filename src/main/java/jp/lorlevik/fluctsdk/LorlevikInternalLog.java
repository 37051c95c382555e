/*
 * A non-instantiable logger whose verbose and debug calls reach the platform log only while the
 * static switch is on.
 */
package jp.lorlevik.fluctsdk;

import android.util.Log;

import java.util.Locale;

/**
 * The SDK's own debug log; quiet unless enabled.
 */
public final class LorlevikInternalLog {
    /**
     * A public static flag shared by the whole process, so any caller can turn logging on or off.
     */
    public static boolean enabled = false;

    private LorlevikInternalLog() {
    }

    public static void d(String tag, String format, Object... args) {
        if (enabled) Log.d(tag, format(format, args));
    }

    public static void v(String tag, String format, Object... args) {
        if (enabled) Log.v(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is logged as it is, so a stray % needs no escaping;
        // Locale.ROOT keeps number formatting independent of the device language.
        return args == null || args.length == 0 ? format : String.format(Locale.ROOT, format, args);
    }
}
