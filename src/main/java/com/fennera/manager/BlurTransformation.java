/*
 * transform blurs a mutable ARGB_8888 copy through BitmapBlur and falls back to the input when the
 * blur gives null. equals, hashCode and updateDiskCacheKey all depend on ID and radius alone,
 * because Glide needs them to agree for its memory and disk caches.
 */
package com.fennera.manager;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import app.util.BitmapBlur;

/**
 * Glide transformation that blurs the image (behind the ad picture). BitmapBlur's strength is
 * fixed; radius only tells transformations apart in Glide's cache.
 */
public class BlurTransformation extends BitmapTransformation {

    public static final String ID = "com.fennera.manager.BlurTransformation";

    public final Context context;
    public final int radius;

    public BlurTransformation(Context context, int radius) {
        // Keeps the application context when there is one, so the transformation Glide holds on to
        // keeps no Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The copy is mutable and in ARGB_8888 whatever the source config, so the blur gets a
        // writable bitmap and the input itself is never handed to BitmapBlur.
        Bitmap copy = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blurred = BitmapBlur.blur(context, copy);
        return blurred != null ? blurred : toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Example: radius 25 hashes the text of ID followed by 25; another radius gives another
        // key.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
