/*
 * Stand-in for the AppLovin SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing loads; a load reports no fill (204) after the call
 * returns.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AppLovinInterstitialAdDialog {
    void showAndRender(AppLovinAd ad);

    void setAdClickListener(AppLovinAdClickListener listener);

    void setAdDisplayListener(AppLovinAdDisplayListener listener);
}
