/*
 * A native ad response whose "asset" object is parsed as a video asset after the common fields;
 * getAsset narrows the return type to NativeVideoAsset.
 */
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoAdResponse extends NativeAdResponse {
    public final NativeVideoAsset videoAsset;

    public NativeVideoAdResponse(JSONObject response) throws JSONException {
        super(response);
        videoAsset = new NativeVideoAsset(response.getJSONObject("asset"));
    }

    @Override
    public NativeVideoAsset getAsset() {
        return videoAsset;
    }
}
