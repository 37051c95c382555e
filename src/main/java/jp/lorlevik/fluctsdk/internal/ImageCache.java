/*
 * Gives one process-wide bitmap LRU cache. It is created lazily on the first getCache call and
 * sized by DeviceInfo2.getMemoryCacheSize, so the context of that first call fixes the capacity.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
    public static LruCache<String, Bitmap> cache;

    public static LruCache<String, Bitmap> getCache(Context context) {
        if (cache == null) {
            synchronized (ImageCache.class) {
                if (cache == null) {
                    cache = new LruCache<String, Bitmap>(DeviceInfo2.getMemoryCacheSize(context)) {
                        @Override
                        protected int sizeOf(String key, Bitmap value) {
                            return value.getByteCount();
                        }
                    };
                }
            }
        }
        return cache;
    }
}
