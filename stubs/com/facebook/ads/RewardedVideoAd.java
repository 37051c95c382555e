/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members the project calls. Ad networks are not rebuilt: nothing loads; a load with a
 * listener reports "no fill" to it after the call returns.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    public final Context context;
    public final String placementId;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() { return new LoadConfigBuilder(); }

    /**
     * Never fetches an ad: it only reports AdError.NO_FILL to the listener, unlike the Audience
     * Network SDK, which requests one from its server.
     */
    public void loadAd(final LoadConfig config) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config != null && config.listener != null) config.listener.onError(RewardedVideoAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() { return false; }

    public boolean isAdInvalidated() { return false; }

    public boolean show() { return false; }

    public void destroy() { }

    public static final class LoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() { return new LoadConfig(listener); }
    }

    public static final class LoadConfig {
        final RewardedVideoAdListener listener;

        LoadConfig(RewardedVideoAdListener listener) { this.listener = listener; }
    }
}
