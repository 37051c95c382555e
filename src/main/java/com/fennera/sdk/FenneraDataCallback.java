/*
 * Receives the result of an ad data request for one dialog. On success it hands the JSON to a
 * MediationRunnable on the main looper, carrying cacheOnly so that step can cache or render; on
 * failure it reports the error once and dismisses the dialog.
 */
package com.fennera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.fennera.sdk.callback.iFenneraCommonAdCallback;

import org.json.JSONObject;

public class FenneraDataCallback implements iFenneraCommonAdCallback {
    public final InterstitialDialog dialog;
    public final boolean cacheOnly;

    public FenneraDataCallback(InterstitialDialog dialog, boolean cacheOnly) {
        this.dialog = dialog;
        this.cacheOnly = cacheOnly;
    }

    @Override
    public void onLoadedFenneraAdData(boolean isSuccess, JSONObject fenneraAdData, String error) {
        if (isSuccess) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new MediationRunnable(this, fenneraAdData));
        } else {
            if (dialog.adCallback != null && !dialog.failureCallbackSent) {
                dialog.failureCallbackSent = true;
                dialog.adCallback.onLoadedAdInfo(false, error);
            }
            dialog.dismiss();
        }
    }
}
