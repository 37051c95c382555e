/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves: only the
 * members the project calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill"
 * (code 3) after the call returns.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never requests an ad and only reports failure to the AdListener, unlike Google Mobile Ads,
     * which fetches native ads for the unit.
     */
    public void loadAd(AdRequest request) {
        LoadAdError.postNoFill(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener loadedListener) { return this; }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public AdLoader build() { return new AdLoader(listener); }
    }
}
