/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.rewarded;

/** A loaded rewarded ad. None loads here. */
public abstract class RewardedInterstitialAd {
    public abstract boolean isAvailableForPresentation();

    public abstract void showAd();
}
