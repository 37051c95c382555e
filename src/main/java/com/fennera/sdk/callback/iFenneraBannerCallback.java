/*
 * Banner events: the load result with a message, and each click.
 */
package com.fennera.sdk.callback;

public interface iFenneraBannerCallback {
    void onLoadedAdInfo(boolean isSuccess, String message);

    void onAdClicked();
}
