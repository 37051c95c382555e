/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.nativead;

import android.graphics.drawable.Drawable;

import java.util.List;

/** The parts of a native ad. */
public interface NativeAdAssets {
    String title();

    String text();

    String sponsored();

    String cta();

    String mraidJs();

    Double rating();

    Image icon();

    List<Image> images();

    interface Image {
        Drawable drawable();
    }
}
