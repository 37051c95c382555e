/*
 * Stand-in for the Glossom ads library's utilities (com.glossomadslib.util), which no registry
 * serves: the two helpers the project calls, doing their work.
 */
package com.glossomadslib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.TypedValue;

public final class GlossomAdsUtils {
    private GlossomAdsUtils() {
    }

    public static float convertDpToPixel(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The image encoded in base64 (null when it isn't one). */
    public static Bitmap decodeBase64(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
