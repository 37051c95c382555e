/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

public interface AdLifecycleListener {

    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdShown();

        void onAdImpression();

        void onAdClicked();

        void onAdDismissed();

        void onAdFailed(MoPubErrorCode errorCode);

        void onAdComplete(com.mopub.common.MoPubReward reward);
    }

    interface FullscreenInteractionListener extends InteractionListener {
    }
}
