/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

/** Rewarded ads: a load ends in a load failure (NO_FILL), and a show with nothing loaded in a show error. */
public final class MoPubRewardedAds {
    private static MoPubRewardedAdListener listener;

    private MoPubRewardedAds() {
    }

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static void loadRewardedAd(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
        });
    }

    public static void showRewardedAd(String adUnitId) {
        if (listener != null) listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.NO_FILL);
    }
}
