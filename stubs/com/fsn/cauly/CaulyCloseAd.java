/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing loads; a request reports "no fill" after
 * the call returns.
 */
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyCloseAd {
    private CaulyAdInfo info;
    private CaulyCloseAdListener listener;

    public void setAdInfo(CaulyAdInfo info) { this.info = info; }

    public void setCloseAdListener(CaulyCloseAdListener listener) { this.listener = listener; }

    public void request(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceiveCloseAd(CaulyCloseAd.this, CaulyAdView.NO_FILL, "no fill");
            }
        });
    }

    public boolean isModuleLoaded() { return false; }

    public boolean show(Activity activity) { return false; }

    public void resume(Activity activity) { }

    public void cancel() { listener = null; }
}
