/*
 * Wraps one ad platform's settings JSON and its platform code. The ratio and priority are parsed
 * once, when the object is built, and the other settings are looked up on demand by key.
 */
package com.lantatix.finead.data;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lantatix.common.data.GSONData;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.config.FineADConfig;
import com.google.gson.JsonObject;

public class FineADChainData extends GSONData {

    public Context mContext;
    public int mPlatformRatio;
    public int mPlatformPriority;
    public JsonObject mSettings;
    public String mPlatformCode;

    public FineADChainData(Context context, JsonObject settings, String platformCode) {

        try {
            mContext = context;
            mSettings = settings;
            mPlatformCode = platformCode;
            try {
                // Both values are read from the settings as strings. A missing or non-numeric
                // ratio throws, which skips the priority too and leaves both at 0; for example,
                // {"platformRatio":"30"} gives ratio 30 and priority 0.
                mPlatformRatio = Integer.valueOf(getSettingValue(FineADConfig.PARAM_AD_RATIO));
                mPlatformPriority = Integer.valueOf(getSettingValue(FineADConfig.PARAM_AD_PRIORITY));
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public final int getPlatformRatio() {
        return mPlatformRatio;
    }

    public final int getPlatformPriority() {
        return mPlatformPriority;
    }

    public String getPlatformCode() {
        return mPlatformCode;
    }

    /**
     * Returns the value as a string, or null when the key is absent, the settings are null, or the
     * element cannot be read as a single string.
     */
    @Nullable
    public final String getSettingValue(String key) {

        try {
            if (mSettings.has(key)) {
                return mSettings.get(key).getAsString();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return null;
    }

    public JsonObject getSettings() {
        return mSettings;
    }
}
