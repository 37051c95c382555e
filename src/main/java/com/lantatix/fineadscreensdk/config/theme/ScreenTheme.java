/*
 * Pairs a theme description with its background, which is set after construction and stays null
 * until then.
 */
package com.lantatix.fineadscreensdk.config.theme;

import android.graphics.drawable.Drawable;

import themedata.ThemeDescript2;

/** A decoded lock-screen theme: its description and the background it draws. */
public class ScreenTheme {
    public final ThemeDescript2 descript;
    public Drawable backgroundDrawable;

    public ScreenTheme(ThemeDescript2 descript) {
        this.descript = descript;
    }
}
