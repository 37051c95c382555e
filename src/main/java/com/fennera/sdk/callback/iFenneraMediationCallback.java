/*
 * Mediation events: loaded data with the AdapterObject that served it, the adapter choice, a load
 * failure, and the click, close, cancel, impression and app-finish events.
 */
package com.fennera.sdk.callback;

import com.fennera.manager.AdapterObject;

public interface iFenneraMediationCallback {
    void onLoadedAdData(String res, AdapterObject adapterObject);

    void onAdAdapter(AdapterObject adapterObject);

    void onAdFailedToLoad(String errorMsg);

    void onAdClicked();

    void onAdClosed();

    void onAdCancel();

    void onAdImpression();

    void onAppFinish();
}
