/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

import android.graphics.Point;

public interface MoPubAd extends AdLifecycleListener.FullscreenInteractionListener {
    AdViewController getAdViewController();

    Point resolveAdSize();
}
