/*
 * Stand-in for the Fennera ad SDK's mediation over partner networks (not served by any
 * registry). No partner is rebuilt, so there is never a next adapter and loading reports no fill.
 */
package com.fennera.manager;

import android.content.Context;

import com.fennera.sdk.callback.iFenneraMediationCallback;

import org.json.JSONObject;

public class MediationManager {
    public final Context context;
    public final String type;
    public JSONObject data;

    public MediationManager(Context context, JSONObject data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    public void init(JSONObject data) {
        this.data = data;
    }

    public void LoadMediation(iFenneraMediationCallback callback) {
        callback.onAdFailedToLoad("No fill");
    }

    public boolean next() {
        return false;
    }

    public String getCurMediationName() {
        return "";
    }
}
