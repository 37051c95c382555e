/*
 * Stand-in for the Adfurikun SDK's rectangle-worker base (see AdfurikunSdkStandIn.kt). Java, so
 * that subclasses may override getAdNetworkKey() and still read it as the property adNetworkKey.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class RectangleWorker {
    public String mSdkVersion = "";
    private boolean viewableCheckerStarted;
    private Bundle params;

    public abstract String getAdNetworkKey();

    public abstract String getAdNetworkName();

    public abstract View getNativeAdView();

    public boolean isEnable() { return false; }

    public boolean isCheckParams(Bundle bundle) { return false; }

    public boolean isProvideTestMode() { return false; }

    public void initWorker() { }

    public void preload() { }

    public boolean isPrepared() { return false; }

    public void play() { }

    public void destroy() { }

    /** Whether the network's SDK class is there to use. */
    public boolean isEnable(String key, String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isAdNetworkParamsValid(String value) { return value != null && !value.trim().isEmpty(); }

    /** Log prefix. */
    public String n() { return getAdNetworkName() + "(" + getAdNetworkKey() + ")"; }

    /** The current activity. */
    public Activity p() { return AdfurikunSdk.getCurrentActivity(); }

    /** The network parameters. */
    public Bundle y() { return params; }

    /** Whether the viewable checker started. */
    public boolean x() { return viewableCheckerStarted; }

    public void k(boolean started) { viewableCheckerStarted = started; }

    /** Reports a load failure to the event tracker; there is none here. */
    public void I(String key, int code, String message) { }

    public void notifyLoadSuccess(AdfurikunRectangleAdInfo info) { }

    public void notifyLoadFail(AdNetworkError error) { }

    public void notifyClick() { }

    public void notifyMovieFailed(AdfurikunMovieError error) { }

    public void createViewableChecker() { }
}
