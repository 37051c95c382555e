/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing loads; a request reports "no fill" after
 * the call returns.
 */
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class CaulyAdView extends FrameLayout {
    /** Cauly's no-fill code. */
    public static final int NO_FILL = 200;

    private CaulyAdInfo info;
    private CaulyAdViewListener listener;

    public CaulyAdView(Context context) {
        super(context);
    }

    /** Setting the info starts the request; its answer (no fill) arrives later. */
    public void setAdInfo(CaulyAdInfo info) {
        this.info = info;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceiveAd(CaulyAdView.this, NO_FILL, "no fill");
            }
        });
    }

    public void setAdViewListener(CaulyAdViewListener listener) { this.listener = listener; }

    public void pause() { }

    public void resume() { }

    public void destroy() { listener = null; }
}
