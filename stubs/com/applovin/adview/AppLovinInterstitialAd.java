/*
 * Stand-in for the AppLovin SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing loads; a load reports no fill (204) after the call
 * returns.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    /** A dialog that shows nothing: no ad is ever loaded to render. */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            @Override public void showAndRender(AppLovinAd ad) { }

            // Both listeners are dropped, so no click or display event ever reaches the caller.
            @Override public void setAdClickListener(AppLovinAdClickListener listener) { }

            @Override public void setAdDisplayListener(AppLovinAdDisplayListener listener) { }
        };
    }
}
