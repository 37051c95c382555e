/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.interstitial;

import android.app.Activity;

/** A loaded interstitial. None loads here. */
public abstract class InterstitialAd {
    public abstract boolean isAvailableForPresentation();

    public abstract void showAd(Activity activity);
}
