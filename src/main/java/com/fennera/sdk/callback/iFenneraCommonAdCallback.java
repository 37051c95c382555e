/*
 * A single-method callback: one ad-server result arrives as the flag, the JSON and the error
 * together.
 */
package com.fennera.sdk.callback;

import org.json.JSONObject;

/**
 * The ad server's answer: its JSON when it has an ad, else the reason.
 */
public interface iFenneraCommonAdCallback {
    void onLoadedFenneraAdData(boolean isSuccess, JSONObject fenneraAdData, String error);
}
