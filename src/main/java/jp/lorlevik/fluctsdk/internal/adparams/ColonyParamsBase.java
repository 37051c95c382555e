/*
 * Parser for the AdColony interstitial and rewarded classes. From data it keeps only app_id and
 * zone_id. It also passes the all_zone_ids array to LorlevikUtils.join with a "," separator and
 * stores the result as all_zone_ids_processed. Any other data key is dropped.
 */
package jp.lorlevik.fluctsdk.internal.adparams;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikUtils;
import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ColonyParamsBase implements AdParamsSource {
    @Override
    @NonNull
    public Map<String, String> toParams(JSONObject json) throws JSONException {
        Map<String, String> params = new HashMap<>();
        JSONObject auctionData = json.getJSONObject(AdSourceFactory.KEY_DATA);
        // getString and getJSONArray throw JSONException when app_id, zone_id or all_zone_ids is
        // missing, so all three are required.
        params.put("app_id", auctionData.getString("app_id"));
        params.put("zone_id", auctionData.getString("zone_id"));
        List<String> zoneIds = new LinkedList<>();
        JSONArray zoneIdsJSONArray = auctionData.getJSONArray("all_zone_ids");
        // Elements are read in array order, and an empty array passes an empty list to join.
        for (int i = 0; i < zoneIdsJSONArray.length(); i++) {
            zoneIds.add(zoneIdsJSONArray.getString(i));
        }
        params.put("all_zone_ids_processed", LorlevikUtils.join(",", zoneIds));
        return params;
    }

    public static class ColonyInterstitialParser extends ColonyParamsBase {
        @Override
        @NonNull
        public String getClassName() {
            return AdNetwork.AD_COLONY.getVideoInterstitialClassName();
        }
    }

    public static class ColonyRewardedParser extends ColonyParamsBase {
        @Override
        @NonNull
        public String getClassName() {
            return AdNetwork.AD_COLONY.getRewardedVideoClassName();
        }
    }
}
