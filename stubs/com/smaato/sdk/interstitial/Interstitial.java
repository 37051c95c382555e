/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

/** Loads interstitials; every load ends in onAdFailedToLoad with NO_AD_AVAILABLE. */
public final class Interstitial {
    private Interstitial() {
    }

    /**
     * The ad space ID only labels the error, unlike the Smaato SDK, whose loadAd requests an
     * interstitial.
     */
    public static void loadAd(String adSpaceId, EventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(() ->
                eventListener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.NO_AD_AVAILABLE, adSpaceId)));
    }
}
