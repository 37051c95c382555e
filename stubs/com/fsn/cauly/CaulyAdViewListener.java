/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing loads; a request reports "no fill" after
 * the call returns.
 */
package com.fsn.cauly;

public interface CaulyAdViewListener {
    void onReceiveAd(CaulyAdView view, boolean isChargeableAd);

    void onFailedToReceiveAd(CaulyAdView view, int errorCode, String errorMessage);

    void onShowLandingScreen(CaulyAdView view);

    void onCloseLandingScreen(CaulyAdView view);
}
