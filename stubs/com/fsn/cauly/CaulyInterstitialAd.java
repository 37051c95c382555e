/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing loads; a request reports "no fill" after
 * the call returns.
 */
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    private CaulyAdInfo info;
    private CaulyInterstitialAdListener listener;

    public void setAdInfo(CaulyAdInfo info) { this.info = info; }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) { this.listener = listener; }

    public void requestInterstitialAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this, CaulyAdView.NO_FILL, "no fill");
            }
        });
    }

    public boolean canShow() { return false; }

    public void show() { }

    public void cancel() { listener = null; }
}
