/*
 * Builds a theme's background bitmap by opening the description's imageUri through the content
 * resolver and decoding the stream. The constructor throws IOException when the URI can't be
 * opened or its data is not a picture.
 */
package com.lantatix.fineadscreensdk.config.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import themedata.ThemeDescript2;

/** A theme's background: the picture at the description's imageUri. */
public class ScreenThemeDrawable extends BitmapDrawable {

    public ScreenThemeDrawable(Context context, ThemeDescript2 descript) throws IOException {
        super(context.getResources(), load(context, descript.imageUri));
    }

    private static Bitmap load(Context context, String imageUri) throws IOException {
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(imageUri))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it can't decode. This turns that into an
            // IOException, so callers handle a single failure type.
            if (bitmap == null) throw new FileNotFoundException("no picture at " + imageUri);
            return bitmap;
        }
    }
}
