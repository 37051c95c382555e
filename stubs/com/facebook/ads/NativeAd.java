/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members the project calls. Ad networks are not rebuilt: nothing loads; a load with a
 * listener reports "no fill" to it after the call returns.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A native ad; it never loads, so it has no texts to show. */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void unregisterView() { }

    public String getAdvertiserName() { return null; }

    public String getAdSocialContext() { return null; }

    public boolean hasCallToAction() { return false; }

    public String getAdCallToAction() { return null; }

    /**
     * Both overloads ignore their views, so no clicks or impressions are tracked, unlike the SDK,
     * which wires them up.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) { }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) { }
}
