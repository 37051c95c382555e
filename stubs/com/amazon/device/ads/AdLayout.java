/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import adsupport.BannerAdListener;
import adsupport.LoadedAd;

public class AdLayout extends FrameLayout implements LoadedAd {
    public final AdSize adSize;
    private BannerAdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(BannerAdListener listener) { this.listener = listener; }

    /** Starts the request; its answer (no fill) arrives later. */
    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.NO_FILL, "no fill"));
            }
        });
        return true;
    }

    public boolean showAd() { return false; }

    /**
     * This only clears the listener, so a no-fill report that is still queued is skipped; the
     * SDK's destroy also releases the ad.
     */
    public void destroy() { listener = null; }
}
