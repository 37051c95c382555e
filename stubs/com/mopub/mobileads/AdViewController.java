/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

import android.graphics.Point;
import android.location.Location;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

/** Holds an ad view's request settings; loading is not rebuilt. */
public class AdViewController {
    private String adUnitId;
    private String keywords;
    private String userDataKeywords;
    private Map<String, Object> localExtras = new TreeMap<String, Object>();
    private Location location;
    private Point requestedSize = new Point();
    private View adContentView;
    private boolean refreshPaused;

    public int getAdWidth() { return requestedSize.x; }

    public int getAdHeight() { return requestedSize.y; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public String getKeywords() { return keywords; }

    public void setKeywords(String keywords) { this.keywords = keywords; }

    public String getUserDataKeywords() { return userDataKeywords; }

    public void setUserDataKeywords(String userDataKeywords) { this.userDataKeywords = userDataKeywords; }

    public Map<String, Object> getLocalExtras() { return localExtras; }

    public void setLocalExtras(Map<String, Object> localExtras) { this.localExtras = localExtras; }

    public Location getLocation() { return location; }

    public void setAdContentView(View view) { this.adContentView = view; }

    /** Sets the size the next request asks for. */
    public void E(Point size) { this.requestedSize = size; }

    /**
     * Sends no request and tells no listener anything, whereas MoPub's controller fetches an ad
     * here.
     */
    public void loadAd() {
    }

    /** Nothing was requested, so there is no failure URL to call. */
    public boolean loadFailUrl(MoPubErrorCode errorCode) { return false; }

    /** Pauses refreshing. */
    public void y() { refreshPaused = true; }

    /** Resumes refreshing. */
    public void A() { refreshPaused = false; }
}
