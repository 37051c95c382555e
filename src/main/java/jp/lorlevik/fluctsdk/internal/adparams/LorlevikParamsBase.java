/*
 * Parser for the Lorlevik interstitial and rewarded classes. It copies every data entry into the
 * params map, then adds the p, k and v strings from the pkv object. Those values therefore travel
 * in params as well as in the AdSource pkv fields.
 */
package jp.lorlevik.fluctsdk.internal.adparams;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LorlevikParamsBase implements AdParamsSource {
    @Override
    @NonNull
    public Map<String, String> toParams(@NonNull JSONObject json) throws JSONException {
        Map<String, String> params = new HashMap<>();
        // Both data and pkv must be present; either one missing throws JSONException.
        Iterator<String> keys = json.getJSONObject(AdSourceFactory.KEY_DATA).keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.getJSONObject(AdSourceFactory.KEY_DATA).getString(key));
        }
        // These are written after the data copy, so they win on a clash. For example, data
        // {"p":"x","unit":"u"} with pkv {"p":"a","k":"b","v":"c"} gives {p=a, unit=u, k=b, v=c}.
        params.put(AdSourceFactory.KEY_PKB_P, json.getJSONObject(AdSourceFactory.KEY_PKV).getString(AdSourceFactory.KEY_PKB_P));
        params.put(AdSourceFactory.KEY_PKB_K, json.getJSONObject(AdSourceFactory.KEY_PKV).getString(AdSourceFactory.KEY_PKB_K));
        params.put(AdSourceFactory.KEY_PKB_V, json.getJSONObject(AdSourceFactory.KEY_PKV).getString(AdSourceFactory.KEY_PKB_V));
        return params;
    }

    public static class LorlevikInterstitialParser extends LorlevikParamsBase {
        @Override
        @NonNull
        public String getClassName() {
            return AdNetwork.LORLEVIK.getVideoInterstitialClassName();
        }
    }

    public static class LorlevikRewardedParser extends LorlevikParamsBase {
        @Override
        @NonNull
        public String getClassName() {
            return AdNetwork.LORLEVIK.getRewardedVideoClassName();
        }
    }
}
