/*
 * A native ad response whose "asset" object is parsed as an image asset after the common fields;
 * getAsset narrows the return type to NativeImageAsset.
 */
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeImageAdResponse extends NativeAdResponse {
    public final NativeImageAsset imageAsset;

    public NativeImageAdResponse(JSONObject responseJson) throws JSONException {
        super(responseJson);
        imageAsset = new NativeImageAsset(responseJson.getJSONObject("asset"));
    }

    @Override
    public NativeImageAsset getAsset() {
        return imageAsset;
    }
}
