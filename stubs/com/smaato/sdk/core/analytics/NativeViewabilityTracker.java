/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.core.analytics;

import android.view.View;

import java.util.List;
import java.util.Map;

/** Viewability measurement of a native ad; it keeps what it was told and measures nothing. */
public class NativeViewabilityTracker {
    public View adView;
    public boolean tracking;
    public boolean loaded;
    public boolean impressed;

    public void registerAdView(View view, Map<String, List<ViewabilityVerificationResource>> resources) {
        adView = view;
    }

    public void startTracking() { tracking = true; }

    public void trackLoaded() { loaded = true; }

    public void trackImpression() { impressed = true; }
}
