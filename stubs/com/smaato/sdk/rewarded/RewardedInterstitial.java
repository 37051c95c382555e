/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

/** Loads rewarded ads; every load ends in onAdFailedToLoad with NO_AD_AVAILABLE. */
public final class RewardedInterstitial {
    private RewardedInterstitial() {
    }

    /**
     * Unlike Smaato, no ad is requested: every load fails with NO_AD_AVAILABLE.
     */
    public static void loadAd(String adSpaceId, EventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(() ->
                eventListener.onAdFailedToLoad(new RewardedRequestError(RewardedError.NO_AD_AVAILABLE, adSpaceId)));
    }
}
