/*
 * Parser for the AppLovin rewarded class: copies every data entry into the params map, then adds a
 * fixed sdk_key entry.
 */
package jp.lorlevik.fluctsdk.internal.adparams;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppLovinParamsBase implements AdParamsSource {
    @Override
    @NonNull
    public Map<String, String> toParams(@NonNull JSONObject json) throws JSONException {
        Map<String, String> params = new HashMap<>();
        // The copy runs first, so the sdk_key put afterwards replaces any data entry with the same
        // name. A missing data object throws JSONException.
        Iterator<String> keys = json.getJSONObject(AdSourceFactory.KEY_DATA).keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.getJSONObject(AdSourceFactory.KEY_DATA).getString(key));
        }
        // AppLovin SDK key
        params.put("sdk_key", "YOUR_APPLOVIN_SDK_KEY");
        return params;
    }

    public static class AppLovinRewardedParser extends AppLovinParamsBase {
        @Override
        @NonNull
        public String getClassName() {
            // AdSourceFactory.parse compares this name with class_name to pick this parser.
            return AdNetwork.APP_LOVIN.getRewardedVideoClassName();
        }
    }
}
