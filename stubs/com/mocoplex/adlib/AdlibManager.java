/*
 * Stand-in for the AdLib (mocoplex) SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.mocoplex.adlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mocoplex.adlib.dlg.AdlibDialogAdListener;

/** Results go to the handlers as messages: what -1 means no ad (obj: the reason). */
public class AdlibManager {
    public static final int FAILED = -1;

    public final String apiKey;
    private Handler adsHandler;
    private boolean testMode;
    private int bannerSize;

    public AdlibManager(String apiKey) {
        this.apiKey = apiKey;
    }

    public void onCreate(Context context) { }

    public void setAdlibTestMode(boolean testMode) { this.testMode = testMode; }

    public void setAdsHandler(Handler handler) { this.adsHandler = handler; }

    /** A bound container never gets an ad: the ads handler hears no fill. */
    public void bindAdsContainer(AdlibAdViewContainer container) {
        fail(adsHandler);
    }

    public void setBannerSize(int size) { this.bannerSize = size; }

    public void requestAdDialog(Handler handler) { fail(handler); }

    public boolean isAvailableAdDialog() { return false; }

    public void showAdDialog(String center, String left, Object extra1, Object extra2, AdlibDialogAdListener listener) { }

    public void requestInterstitial(Handler handler) { fail(handler); }

    public boolean isLoadedInterstitial() { return false; }

    public void showInterstitial(Handler handler) { fail(handler); }

    public void onDestroy(Context context) { adsHandler = null; }

    public void onPause(Context context) { }

    public void onResume(Context context) { }

    private static void fail(Handler handler) {
        if (handler != null) handler.sendMessage(Message.obtain(handler, FAILED, "no fill"));
    }
}
