/*
 * Adds the video fields to the shared asset data: the VAST tag, the autoplay flag, and the ratios
 * for entering and leaving view. All four are required, and a missing key throws JSONException.
 */
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoAsset extends NativeAsset {

    public final String vastTag;
    public final boolean autoPlay;
    public final float inViewRatio;
    public final float outViewRatio;

    public NativeVideoAsset(JSONObject responseJson) throws JSONException {
        super(responseJson);

        vastTag = responseJson.getString("vasttag");
        autoPlay = responseJson.getBoolean("autoPlay");
        // The ratios arrive as strings, so "0.5" becomes 0.5f; a non-numeric string throws
        // NumberFormatException rather than JSONException.
        inViewRatio = Float.parseFloat(responseJson.getString("inviewRatio"));
        outViewRatio = Float.parseFloat(responseJson.getString("outviewRatio"));
    }

    public String getVastTag() {
        return vastTag;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public float getInViewRatio() {
        return inViewRatio;
    }

    public float getOutViewRatio() {
        return outViewRatio;
    }
}
