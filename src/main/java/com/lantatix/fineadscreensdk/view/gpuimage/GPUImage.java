/*
 * Keeps only the context it was given and does no rendering.
 */
package com.lantatix.fineadscreensdk.view.gpuimage;

import android.content.Context;

/**
 * The lock screen creates one of these while binding its views and keeps no reference to it, so
 * it holds no GL state: the served GPUImage library's constructor needs OpenGL ES 2.0 and would
 * throw on a device or host without it.
 */
public class GPUImage {

    public final Context context;

    public GPUImage(Context context) {
        this.context = context;
    }
}
