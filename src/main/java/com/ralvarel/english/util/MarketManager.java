/*
 * Chooses the store name shown to users: "ONEstore" when FirstScreenPackage reports a ONEstore
 * build, otherwise "Google Play Store". getMarketDisplay is static, so it needs no instance from
 * the lazily created singleton.
 */
package com.ralvarel.english.util;

import android.content.Context;

import app.firstscreen.FirstScreenPackage;

public class MarketManager {
    private static MarketManager mInstance = null;

    public static MarketManager getInstance() {
        if (mInstance == null) {
            mInstance = new MarketManager();
        }
        return mInstance;
    }

    public static String getMarketDisplay(Context context) {
        FirstScreenPackage firstScreenPackage = FirstScreenPackage.getInstance(context);
        if (firstScreenPackage.isOneStoreVersion()) {
            return "ONEstore";
        } else {
            return "Google Play Store";
        }
    }
}
