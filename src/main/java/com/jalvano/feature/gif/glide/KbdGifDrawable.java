/*
 * Passes every constructor argument to GifDrawable unchanged and keeps only the decoder, for
 * getDecoder().
 */
package com.jalvano.feature.gif.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Glide's animated GIF drawable that also hands out the decoder it plays from, so its frames can
 * be read one by one (getBuffer and getFrameCount come from Glide).
 */
public class KbdGifDrawable extends GifDrawable {
    private final GifDecoder decoder;

    public KbdGifDrawable(Context context, GifDecoder decoder, Transformation<Bitmap> frameTransformation,
                          int targetFrameWidth, int targetFrameHeight, Bitmap firstFrame) {
        super(context, decoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
        // The very instance the superclass animates with, not a copy, so its frame state is shared
        // with playback.
        this.decoder = decoder;
    }

    public GifDecoder getDecoder() {
        return decoder;
    }
}
