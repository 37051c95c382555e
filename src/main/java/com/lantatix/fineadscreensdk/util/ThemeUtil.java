/*
 * One shared instance built on the application context, so no Activity is held. Each call reads
 * the stored value afresh.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import database.SettingsDatabase;

/** The lock screen theme's look: how dark (0-100) its filter over the background is. */
public class ThemeUtil {
    private static ThemeUtil instance;
    private final SettingsDatabase database;

    private ThemeUtil(Context context) {
        database = SettingsDatabase.getDatabase(context);
    }

    public static synchronized ThemeUtil getInstance(Context context) {
        if (instance == null) instance = new ThemeUtil(context.getApplicationContext());
        return instance;
    }

    /** 0 (no filter) until a theme sets one. */
    public int getThemeOpacity() {
        // The value is stored as a long and narrowed to int.
        return (int) database.getLong("theme_opacity", 0);
    }
}
