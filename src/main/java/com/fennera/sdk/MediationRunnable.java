/*
 * Runs on the main thread after a successful ad data request and decides what happens to the
 * returned JSON. With cacheOnly it either starts mediation, storing a MediationManager on the
 * dialog with MediationCallback as its listener, or, when mediation is off, caches the JSON with a
 * timestamp and reports success. Without cacheOnly it renders the JSON at once and then empties
 * the cache.
 */
package com.fennera.sdk;

import android.text.TextUtils;

import com.fennera.manager.LogPrint;
import com.fennera.manager.MediationManager;
import com.fennera.manager.SpManager;

import org.json.JSONObject;

public class MediationRunnable implements Runnable {
    public final FenneraDataCallback dataCallback;
    public final JSONObject fenneraData;

    public MediationRunnable(FenneraDataCallback dataCallback, JSONObject fenneraData) {
        this.dataCallback = dataCallback;
        this.fenneraData = fenneraData;
    }

    @Override
    public void run() {
        if (dataCallback.cacheOnly) {
            if (Key.USE_MEDIATION){
                // The manager is kept on the dialog because its web failure paths call next() on
                // it and show reads its current name.
                dataCallback.dialog.mediationManager = new MediationManager(dataCallback.dialog.context, fenneraData, dataCallback.dialog.popupType);
                dataCallback.dialog.mediationManager.LoadMediation(new MediationCallback(this));
            } else {
                if (TextUtils.isEmpty(fenneraData.toString())) {
                    LogPrint.d("Interstitial getFenneraAdData1 nofill");
                    if (dataCallback.dialog.adCallback != null && !dataCallback.dialog.failureCallbackSent) {
                        dataCallback.dialog.failureCallbackSent = true;
                        dataCallback.dialog.adCallback.onLoadedAdInfo(false, "No fill");
                    }
                } else {
                    // The timestamp starts the 6-minute expiry that requestAd checks.
                    SpManager.setString(dataCallback.dialog.context, "Key.INTERSTITIAL_CACHE_DATA", fenneraData.toString());
                    SpManager.setLong(dataCallback.dialog.context, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());
                    // currentAdapter is cleared so show reads this cache rather than an older
                    // adapter.
                    dataCallback.dialog.currentAdapter = null;
                    LogPrint.d("Interstitial getFenneraAdData1 onLoadedAdInfo");
                    if (dataCallback.dialog.adCallback != null && !dataCallback.dialog.loadedCallbackSent) {
                        dataCallback.dialog.loadedCallbackSent = true;
                        dataCallback.dialog.adCallback.onLoadedAdInfo(true, "");
                    }
                }
            }
        } else {
            // renderAd runs before the cache is emptied, so it draws from fenneraData directly.
            dataCallback.dialog.renderAd(fenneraData, false);
            SpManager.setString(dataCallback.dialog.context, "Key.INTERSTITIAL_CACHE_DATA", "");
        }
    }
}
