/*
 * Loads an image URI into a Bitmap with Glide and blocks until it is decoded, optionally with a
 * circular crop. The blocking get() means callers run it off the main thread, as
 * FineNotification.show does from its worker thread.
 */
package com.lantatix.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

public class GlideHelper {

    public static Bitmap getCircleBitmap(Context context, Uri uri){
        return getBitmap(context,uri,RequestOptions.circleCropTransform());
    }

    public static Bitmap getBitmap(Context context, Uri uri){
        return getBitmap(context,uri,null);
    }

    public static Bitmap getBitmap(Context context, Uri uri, RequestOptions options){
        try {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder.load(uri);
            // The decoded result is cached on disk while the memory cache is bypassed.
            builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            builder.skipMemoryCache(true);

            if(options!=null)
                builder.apply(options);

            FutureTarget<Bitmap> futureTargets = builder.submit();
            // Any failure, including interruption, is caught and yields null.
            return futureTargets.get();
        }catch (Exception e){
            Logger.printStackTrace(e);
        }

        return null;
    }
}
