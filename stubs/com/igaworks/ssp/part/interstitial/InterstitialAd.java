/*
 * Stand-in for the AdPopcorn SSP (igaworks) SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.igaworks.ssp.part.interstitial;

import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public class InterstitialAd {
    private String placementId;
    private IInterstitialLoadEventCallbackListener loadListener;
    private IInterstitialShowEventCallbackListener showListener;

    public InterstitialAd(Context context) {
    }

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener listener) { this.loadListener = listener; }

    public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener listener) { this.showListener = listener; }

    public void loadAd() {
        later(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) loadListener.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no fill"));
            }
        });
    }

    public boolean isLoaded() { return false; }

    public void showAd() {
        if (showListener != null) showListener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "nothing loaded"));
    }

    private static void later(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }
}
