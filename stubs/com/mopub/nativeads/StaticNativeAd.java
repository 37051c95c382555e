/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

/** A native ad with a title and a text. */
public abstract class StaticNativeAd extends BaseNativeAd {
    private String title;
    private String text;
    private final Map<String, Object> extras = new HashMap<String, Object>();

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public Map<String, Object> getExtras() { return extras; }

    /** Tells MoPub the ad was seen; nobody listens here. */
    protected void notifyAdImpressed() {
    }

    /** Tells MoPub the ad was clicked; nobody listens here. */
    protected void notifyAdClicked() {
    }
}
