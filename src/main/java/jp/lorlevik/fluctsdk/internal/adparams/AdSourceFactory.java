/*
 * Builds AdSource objects from one JSON ad source entry. parse reads the required top-level fields
 * and the pkv strings. It then looks for a parser in the given list whose getClassName equals
 * class_name and uses it to build the params map. Without a match, it copies every entry of the
 * data object as a string. Both branches finish through create, which calls the AdSource
 * constructor.
 */
package jp.lorlevik.fluctsdk.internal.adparams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSourceFactory {
    public static final String KEY_CLASS_NAME = "class_name";
    public static final String KEY_DATA = "data";
    public static final String KEY_IMPRESSION_URL = "imp_url";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_LOAD_ORDER = "load_order";
    public static final String KEY_PKV = "pkv";
    public static final String KEY_PKB_P = "p";
    public static final String KEY_PKB_K = "k";
    public static final String KEY_PKB_V = "v";
    public static final String KEY_TYPE = "type";

    /**
     * Create {@link AdSource} object and adds classSpecificParser functionality.
     * @param jsonObject jsonobject for single adsource.
     * @param classSpecificParser called before constructing AdSource.
     * @return Created AdSource object.
     * @throws JSONException if key is unavailable.
     */
    @NonNull
    public AdSource parse(JSONObject jsonObject,
                          @NonNull List<AdParamsSource> classSpecificParser) throws JSONException {
        // Each getString, getInt and getJSONObject here throws JSONException when its key is
        // missing. So class_name, priority, load_order, type and a pkv object holding p, k and v
        // are all required.
        String className = jsonObject.getString(KEY_CLASS_NAME);
        int priority = jsonObject.getInt(KEY_PRIORITY);
        int loadOrder = jsonObject.getInt(KEY_LOAD_ORDER);
        // valueOf matches enum constant names exactly, so type must be "ADNW" or "VAST". Any other
        // string throws IllegalArgumentException rather than JSONException.
        AdSource.AdSourceType type = AdSource.AdSourceType.valueOf(jsonObject.getString(KEY_TYPE));
        // imp_url is required only for ADNW. For VAST it is never read, and impressionUrl stays
        // null.
        String impressionUrl = type == AdSource.AdSourceType.ADNW ? jsonObject.getString(KEY_IMPRESSION_URL) : null;
        String pV = jsonObject.getJSONObject(KEY_PKV).getString(KEY_PKB_P);
        String pK = jsonObject.getJSONObject(KEY_PKV).getString(KEY_PKB_K);
        String pTV = jsonObject.getJSONObject(KEY_PKV).getString(KEY_PKB_V);
        Map<String, String> params = new HashMap<>();
        AdParamsSource source = null;
        // Searches in list order and stops at the first match, so if two parsers report the same
        // class name, the earlier one wins.
        for (AdParamsSource paramSource : classSpecificParser) {
            if (className.equals(paramSource.getClassName())) {
                source = paramSource;
                break;
            }
        }
        if (source != null) {
            // The matched parser receives the whole entry, not just data, and its returned map is
            // used as is.
            return create(className, priority, loadOrder, impressionUrl, pV, pK, pTV, source.toParams(jsonObject), type);
        } else {
            // Fallback example: data {"zone":"z1"} with no matching parser gives params {zone=z1}.
            Iterator<String> keys = jsonObject.getJSONObject(KEY_DATA).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, jsonObject.getJSONObject(KEY_DATA).getString(key));
            }
            return create(className, priority, loadOrder, impressionUrl, pV, pK, pTV, params, type);
        }
    }

    @NonNull
    public AdSource create(String className,
                    int priority,
                    int loadOrder,
                    @Nullable String impressionUrl,
                    String pV,
                    String pK,
                    String pTV,
                    Map<String, String> params,
                    AdSource.AdSourceType type) {
        // loadOrder is passed on, but AdSource does not keep it.
        return new AdSource(className, priority, loadOrder, impressionUrl, pV, pK, pTV, params, type);
    }
}
