/*
 * Parses the fields that image and video native assets share from the "asset" JSON. Only title is
 * required. The other fields go through optString and findImageUrl, which turn a missing or
 * mistyped key into null instead of throwing. Subclasses call this constructor first and then add
 * their own required fields, using findImageUrl for other image types.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAsset {
    public final String title;
    @Nullable
    public final String description;
    @Nullable
    public final String buttonLabel;
    @Nullable
    public final String iconUrl;
    @Nullable
    public final String productName;
    @Nullable
    public final String advertiserName;
    @Nullable
    public final String optoutIconUrl;
    @Nullable
    public final String optoutUrl;

    public NativeAsset(JSONObject responseJson) throws JSONException {
        title = responseJson.getString("title");
        description = optString(responseJson, "description");
        // The icon is the first "img" entry whose type is 1; NativeImageAsset looks up type 3 the
        // same way for its main image.
        iconUrl = findImageUrl(responseJson, 1);
        optoutIconUrl = optString(responseJson, "optoutIconURL");
        optoutUrl = optString(responseJson, "optoutURL");
        buttonLabel = optString(responseJson, "buttonLabel");
        advertiserName = optString(responseJson, "advertiserName");
        productName = optString(responseJson, "productName");
    }

    @Nullable
    public String optString(JSONObject parent, String name) {
        try {
            // getString throws for a missing key or a JSON null, and both of those become null
            // here.
            return parent.getString(name);
        } catch (JSONException e) {
            return null;
        }
    }

    @Nullable
    public String findImageUrl(JSONObject parent, int type) {
        try {
            JSONArray images = parent.getJSONArray("img");
            int length = images.length();
            // The first match in array order wins, so a later entry of the same type is ignored.
            for (int i = 0; i < length; i++) {
                JSONObject image = images.getJSONObject(i);
                if (image.getInt("type") == type) {
                    return image.getString("url");
                }
            }
        } catch (JSONException e) {
            // A malformed entry that comes before any match, such as one missing "type" or "url"
            // or one that is not an object, ends the search with null, even if a later entry would
            // match.
            return null;
        }
        // Also null when "img" has no entry of the requested type.
        return null;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @Nullable
    public String getOptoutIconUrl() {
        return optoutIconUrl;
    }

    @Nullable
    public String getOptoutUrl() {
        return optoutUrl;
    }

    @Nullable
    public String getAdvertiserName() {
        return advertiserName;
    }

    @Nullable
    public String getProductName() {
        return productName;
    }

    @Nullable
    public String getButtonLabel() {
        return buttonLabel;
    }
}
