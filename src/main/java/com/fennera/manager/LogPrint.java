/*
 * Writes debug logs under a tag, but only while enabled is true.
 */
package com.fennera.manager;

import android.util.Log;

public class LogPrint {
    public static final String TAG = "Fennera";

    /** Set by FenneraSDK.setLog. */
    public static boolean enabled = false;

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (enabled) {
            // String.valueOf logs a null message as the text null.
            Log.d(tag, String.valueOf(message));
        }
    }
}
