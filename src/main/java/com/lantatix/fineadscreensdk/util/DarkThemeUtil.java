/*
 * Sets the app-wide night mode from the stored dark theme setting, and separately reports whether
 * the current resource configuration is in night mode.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import database.SettingsDatabase;

public class DarkThemeUtil {

    /**
     * 다크테마 유무에 따라 처리
     */
    public static void apply(Context context) {
        AppCompatDelegate.setDefaultNightMode(SettingsDatabase.getDatabase(context).isDarkTheme()
                ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }
    /**
     * 다크체크
     */
    public static boolean isEnabled(Context context){
        // Reads the resolved configuration, so the result can differ from the stored setting until
        // apply takes effect.
        return (context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
