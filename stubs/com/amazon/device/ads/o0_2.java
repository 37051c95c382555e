/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.amazon.device.ads;

import android.graphics.Rect;

import adsupport.BannerAdListener;
import adsupport.LoadedAd;

/** The interstitial's listener: the banner's, plus expiry and resizing. */
public interface o0_2 extends BannerAdListener {
    void onAdExpired(LoadedAd ad);

    void onAdResized(LoadedAd ad, Rect rect);
}
