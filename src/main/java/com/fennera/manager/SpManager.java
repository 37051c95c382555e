/*
 * Reads and writes the private fennera_sdk preferences by key. Each call looks the file up again,
 * and the setters use apply, so a value can be read in this process at once.
 */
package com.fennera.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: cached ad answers and their times, popup types and switches.
 */
public class SpManager {

    public static final String PREF_NAME = "fennera_sdk";
    public static final String KEY_DIM_AMOUNT = "Key.DIM_AMOUNT";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** "" for a key never set. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * 0 for a key never set, so a time that was never stored reads as 0.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * false for a key never set.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The popup's dim amount, or a negative value when none was set. */
    public static float getFloat(Context context) {
        // Read from a fixed key; the -1 default marks the unset case.
        return prefs(context).getFloat(KEY_DIM_AMOUNT, -1f);
    }
}
