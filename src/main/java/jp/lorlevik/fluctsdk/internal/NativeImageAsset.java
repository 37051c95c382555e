/*
 * Adds a required main image and click link to the shared asset fields. The main image is the
 * first "img" entry of type 3. A response that lacks it, or lacks "link.url", throws
 * JSONException.
 */
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeImageAsset extends NativeAsset {
    public final String linkUrl;
    public final String mainImageUrl;

    public NativeImageAsset(JSONObject responseJson) throws JSONException {
        super(responseJson);
        String mainImageUrl = findImageUrl(responseJson, 3);
        if (mainImageUrl == null) {
            throw new JSONException("no main image url in asset");
        }

        this.mainImageUrl = mainImageUrl;
        linkUrl = responseJson.getJSONObject("link").getString("url");
    }

    public String getMainImageUrl() {
        return this.mainImageUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }
}
