/*
 * Keeps the chosen font's file name in the "fine_font" preferences and turns it into a Typeface.
 * The name is resolved against the app's files folder, and the file is loaded only if it exists.
 * Every failure yields null, which callers treat as the system font.
 */
package com.lantatix.fineadscreensdk.config.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;

/**
 * The font the user chose for the lock screen: a downloaded file (KBD_FONT_id.ttf, see FineFont)
 * in the app's files folder, or none for the system font.
 */
public class FineFontManager {

    public static final String PREF_NAME = "fine_font";
    public static final String KEY_CURRENT_FONT = "current_font";

    public static FineFontManager instance;

    public final Context context;
    public final SharedPreferences preferences;

    public FineFontManager(Context context) {
        // Falls back to the given context when no application context is available.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FineFontManager getInstance(Context context) {
        // The first caller's context wins, and later arguments are ignored.
        if (instance == null) {
            instance = new FineFontManager(context);
        }
        return instance;
    }

    /**
     * The file name of the chosen font, or null for the system font.
     */
    public String getCurrentFont() {
        // The stored value is a bare file name, relative to the files folder.
        return preferences.getString(KEY_CURRENT_FONT, null);
    }

    public String getFontFilePath(String fontFileName) {
        // A null or empty name means the system font, so there is no path to build.
        if (TextUtils.isEmpty(fontFileName)) {
            return null;
        }
        return new File(context.getFilesDir(), fontFileName).getAbsolutePath();
    }

    /**
     * The chosen font, or null when it is the system font or its file is missing or unreadable.
     */
    public Typeface getCurrentTypface() {
        String path = getFontFilePath(getCurrentFont());
        // Checking the file first avoids decoding a font that was never downloaded or was deleted.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return Typeface.createFromFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
