/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members the project calls. Ad networks are not rebuilt: nothing loads; a load with a
 * listener reports "no fill" to it after the call returns.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public final Context context;
    public final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** The load configuration; loadAd() takes none, so a listener given here is not used. */
    public LoadConfigBuilder buildLoadAdConfig() { return new LoadConfigBuilder(); }

    /** Nothing is requested: no listener was handed to this call. */
    public void loadAd() { }

    public boolean isAdLoaded() { return false; }

    public boolean isAdInvalidated() { return false; }

    public boolean show() { return false; }

    public void destroy() { }

    public static final class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
