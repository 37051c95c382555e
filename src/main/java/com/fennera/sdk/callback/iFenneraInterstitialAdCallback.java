/*
 * The interstitial's lifecycle: opened, ad info loaded, clicks coded by Key.INTERSTITIAL_KEYCODE,
 * then closed.
 */
package com.fennera.sdk.callback;

import com.fennera.sdk.Key;

public interface iFenneraInterstitialAdCallback {
    void onOpened();

    void onLoadedAdInfo(boolean isSuccess, String message);

    void onClickEvent(Key.INTERSTITIAL_KEYCODE keycode);

    void onClosed();
}
