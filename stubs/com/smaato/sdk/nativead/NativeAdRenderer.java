/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.nativead;

import android.view.View;

public interface NativeAdRenderer {
    NativeAdAssets getAssets();

    void registerForClicks(View... views);

    void registerForClicks(Iterable<? extends View> views);

    void registerForImpression(View adView);

    void renderInView(NativeAdView view);
}
