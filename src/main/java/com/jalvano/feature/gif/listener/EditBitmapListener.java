/*
 * Callback for a bitmap editing job: fractional progress updates, then a success flag with the
 * resulting bitmaps.
 */
package com.jalvano.feature.gif.listener;

import android.graphics.Bitmap;

import java.util.List;

public interface EditBitmapListener {
    void onFinished(boolean success, List<Bitmap> bitmaps);
    void onUpdate(double percent);
}
