/*
 * Parser for the Corsa rewarded class, reading data the same way as the AdColony parser. It copies
 * app_id and zone_id, passes the all_zone_ids array to LorlevikUtils.join with a "," separator as
 * all_zone_ids_processed, and drops other data keys.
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

public abstract class ZoneIdParamsBase implements AdParamsSource {
    @Override
    @NonNull
    public Map<String, String> toParams(@NonNull JSONObject json) throws JSONException {
        Map<String, String> params = new HashMap<>();
        JSONObject auctionData = json.getJSONObject(AdSourceFactory.KEY_DATA);
        // app_id, zone_id and all_zone_ids are each required; a missing one throws JSONException.
        params.put("app_id", auctionData.getString("app_id"));
        params.put("zone_id", auctionData.getString("zone_id"));
        List<String> wallIds = new LinkedList<>();
        JSONArray wallIdsJSONArray = auctionData.getJSONArray("all_zone_ids");
        for (int i = 0; i < wallIdsJSONArray.length(); i++) {
            wallIds.add(wallIdsJSONArray.getString(i));
        }
        params.put("all_zone_ids_processed", LorlevikUtils.join(",", wallIds));
        return params;
    }

    public static class CorsaRewardedParser extends ZoneIdParamsBase {
        @Override
        @NonNull
        public String getClassName() {
            // AdSourceFactory.parse matches this against class_name.
            return AdNetwork.AD_CORSA.getRewardedVideoClassName();
        }
    }
}
