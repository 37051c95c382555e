/*
 * Receives mediation results for one load and applies them to the dialog reached through
 * runnable.dataCallback.dialog. It fills the preference cache, sets or clears currentAdapter, and
 * reports success or failure through the once-only flags. Third-party adapter events are forwarded
 * to the listener as click and close events.
 */
package com.fennera.sdk;

import android.os.Handler;
import android.text.TextUtils;

import com.fennera.manager.AdapterObject;
import com.fennera.manager.LogPrint;
import com.fennera.manager.SpManager;
import com.fennera.sdk.callback.iFenneraMediationCallback;

import org.json.JSONObject;

public class MediationCallback implements iFenneraMediationCallback {
    /**
     * Only a path to the dialog; each handler reads and writes the dialog through it.
     */
    public final MediationRunnable runnable;

    public MediationCallback(MediationRunnable runnable) {
        this.runnable = runnable;
    }

    /**
     * A third-party adapter has its own ad ready: the cache is cleared and the adapter stored, so
     * show and isLoaded use the adapter.
     */
    @Override
    public void onAdAdapter(AdapterObject adapterObject) {
        SpManager.setString(runnable.dataCallback.dialog.context, "Key.INTERSTITIAL_CACHE_DATA", "");
        runnable.dataCallback.dialog.currentAdapter = adapterObject;
        if (runnable.dataCallback.dialog.adCallback != null && !runnable.dataCallback.dialog.loadedCallbackSent) {
            runnable.dataCallback.dialog.loadedCallbackSent = true;
            runnable.dataCallback.dialog.adCallback.onLoadedAdInfo(true, "");
        }
    }

    @Override
    public void onLoadedAdData(String res, AdapterObject adapterObject) {
        if (runnable.dataCallback.dialog.adCallback == null) {
            LogPrint.d("Interstitial mInterstitialAdCallback null");
        }

        // An empty response, or one containing userid=testuser001, counts as no fill; the dialog
        // is dismissed if it is showing.
        if (TextUtils.isEmpty(res) || res.contains("userid=testuser001")) {
            if (runnable.dataCallback.dialog.adCallback != null && !runnable.dataCallback.dialog.failureCallbackSent) {
                runnable.dataCallback.dialog.failureCallbackSent = true;
                runnable.dataCallback.dialog.adCallback.onLoadedAdInfo(false, "No fill");
            }
            if (runnable.dataCallback.dialog.isShowing())
                runnable.dataCallback.dialog.dismiss();
        }else{
            try{
                // The response is cached with a timestamp before the adapter is examined;
                // requestAd drops it after 6 minutes.
                SpManager.setString(runnable.dataCallback.dialog.context, "Key.INTERSTITIAL_CACHE_DATA", res);
                SpManager.setLong(runnable.dataCallback.dialog.context, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());

                LogPrint.d("Interstitial getFenneraAdData adapter : "+adapterObject.getName());

                // Adapter names are compared in lower case. For appbacon, the adapter's unit id
                // becomes baconUnitId, loadBaconAdData builds and caches the bacon data, and
                // success is reported; the return skips the clearing of currentAdapter below.
                if (adapterObject.getName().toLowerCase().equals("appbacon")) {
                    runnable.dataCallback.dialog.baconUnitId = adapterObject.getUnitId(); // api 호출시 bacon unitId 쓰이므로 저장한다.
                    runnable.dataCallback.dialog.loadBaconAdData(res);
                    if (runnable.dataCallback.dialog.adCallback != null && !runnable.dataCallback.dialog.loadedCallbackSent) {
                        runnable.dataCallback.dialog.loadedCallbackSent = true;
                        runnable.dataCallback.dialog.adCallback.onLoadedAdInfo(true, "");
                    }
                    return;
                } else if (!adapterObject.getName().toLowerCase().equals("mbadapter") && !adapterObject.getName().toLowerCase().equals("mbmixadapter")) {
                    JSONObject adData = new JSONObject(res);
                    // optInt returns 0 for a missing length, so a client[0] without one is also no
                    // fill; the cache written above is cleared again.
                    if (adData.getJSONArray("client").getJSONObject(0).optInt("length") == 0) {
                        LogPrint.d("Interstitial getFenneraAdData nofill");
                        SpManager.setString(runnable.dataCallback.dialog.context, "Key.INTERSTITIAL_CACHE_DATA", "");
                        if (runnable.dataCallback.dialog.adCallback != null && !runnable.dataCallback.dialog.failureCallbackSent) {
                            runnable.dataCallback.dialog.adCallback.onLoadedAdInfo(false, "No fill");
                            runnable.dataCallback.dialog.failureCallbackSent = true;
                        }
                        if (runnable.dataCallback.dialog.isShowing())
                            runnable.dataCallback.dialog.dismiss();
                        return;
                    }
                    LogPrint.d("Interstitial getFenneraAdData onLoadedAdInfo");
                    if (runnable.dataCallback.dialog.adCallback != null && !runnable.dataCallback.dialog.loadedCallbackSent) {
                        runnable.dataCallback.dialog.loadedCallbackSent = true;
                        runnable.dataCallback.dialog.adCallback.onLoadedAdInfo(true, "");
                    }
                    // If the dialog is already showing, the new data is drawn at once; otherwise
                    // show reads it from the cache later.
                    if (runnable.dataCallback.dialog.isShowing())
                        runnable.dataCallback.dialog.renderAd(adData, false);
                } else {
                    // mbadapter and mbmixadapter load their web ad 10 ms later through
                    // AdapterLaunchRunnable; the cached response stays, so show later takes the
                    // WebView path for these names.
                    final String unitId = adapterObject.getUnitId();
                    new Handler().postDelayed(new AdapterLaunchRunnable(this, adapterObject, unitId), 10); // 웹뷰 광고 로드
                }
            } catch (Exception e) {
                // A parse error clears the cache and reports no fill without dismissing.
                e.printStackTrace();
                SpManager.setString(runnable.dataCallback.dialog.context, "Key.INTERSTITIAL_CACHE_DATA", "");
                if (runnable.dataCallback.dialog.adCallback != null && !runnable.dataCallback.dialog.failureCallbackSent) {
                    runnable.dataCallback.dialog.failureCallbackSent = true;
                    runnable.dataCallback.dialog.adCallback.onLoadedAdInfo(false, "No fill");
                }
            }
            // Clearing currentAdapter makes show use the cached-data path.
            runnable.dataCallback.dialog.currentAdapter = null;
        }
    }

    @Override
    public void onAdFailedToLoad(String errorMsg) {
        // The error message is not passed on; the listener always gets No fill.
        if (runnable.dataCallback.dialog.adCallback != null && !runnable.dataCallback.dialog.failureCallbackSent) {
            runnable.dataCallback.dialog.failureCallbackSent = true;
            runnable.dataCallback.dialog.adCallback.onLoadedAdInfo(false, "No fill");
        }
    }

    @Override
    public void onAdClicked() {
        // These adapter events are forwarded to adCallback only when one is set.
        if (runnable.dataCallback.dialog.adCallback == null) return;
        runnable.dataCallback.dialog.adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
    }

    @Override
    public void onAdClosed() {
        // An adapter close is reported as a CLOSE click followed by onClosed; a cancel is reported
        // only as onClosed.
        if (runnable.dataCallback.dialog.adCallback == null) return;
        runnable.dataCallback.dialog.adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE);
        runnable.dataCallback.dialog.adCallback.onClosed();
    }

    @Override
    public void onAdCancel() {
        if (runnable.dataCallback.dialog.adCallback == null) return;
        runnable.dataCallback.dialog.adCallback.onClosed();
    }

    @Override
    public void onAdImpression(){
    }

    @Override
    public void onAppFinish() {
    }
}
