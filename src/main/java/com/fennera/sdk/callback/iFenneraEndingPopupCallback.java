/*
 * The ending popup's lifecycle: opened, ad info loaded, clicks coded by Key.ENDING_KEYCODE, then
 * closed.
 */
package com.fennera.sdk.callback;

import com.fennera.sdk.Key;

public interface iFenneraEndingPopupCallback {
    void onOpened();

    void onLoadedAdInfo(boolean isSuccess, String message);

    void onClickEvent(Key.ENDING_KEYCODE keycode);

    void onClosed();
}
