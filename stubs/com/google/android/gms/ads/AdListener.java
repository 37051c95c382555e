/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves: only the
 * members the project calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill"
 * (code 3) after the call returns.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
