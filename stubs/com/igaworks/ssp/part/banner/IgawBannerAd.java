/*
 * Stand-in for the AdPopcorn SSP (igaworks) SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class IgawBannerAd extends FrameLayout {
    private String placementId;
    private AdSize adSize;
    private int refreshTime;
    private IBannerEventCallbackListener listener;

    public IgawBannerAd(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setRefreshTime(int seconds) { this.refreshTime = seconds; }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) { this.listener = listener; }

    public void loadAd() {
        later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no fill"));
            }
        });
    }

    public void stopAd() { listener = null; }

    public boolean isDisplayed() { return false; }

    private static void later(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }
}
