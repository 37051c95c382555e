/*
 * Stores each list as its JSON text under its own key in the theme_data preferences and parses it
 * again on every read. One process-wide instance is built from the application context. An absent
 * or unparsable array comes back as an empty one rather than as an error.
 */
package theme;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The photo themes fetched from the theme server, kept between runs: the recommended stills and
 * GIFs, the promotion banners and the keyword rank (each a JSON array whose items are JSON
 * strings), and the recommended list shown when a search finds nothing.
 */
public class ThemeDataManager {
    private static final String KEY_RECOMMEND_PHOTO = "recommend_photo";
    private static final String KEY_RECOMMEND_GIF = "recommend_gif";
    private static final String KEY_PROMOTION = "promotion";
    private static final String KEY_THEME_KEYWORD = "theme_keyword";
    private static final String KEY_RECOMMEND_FOR_SEARCH = "recommend_for_search";

    private static ThemeDataManager instance;
    private final SharedPreferences preferences;

    private ThemeDataManager(Context context) {
        preferences = context.getSharedPreferences("theme_data", Context.MODE_PRIVATE);
    }

    public static synchronized ThemeDataManager getInstance(Context context) {
        if (instance == null) instance = new ThemeDataManager(context.getApplicationContext());
        return instance;
    }

    public void saveRecommendPhotoStringJsonArray(JSONArray array) {
        save(KEY_RECOMMEND_PHOTO, array);
    }

    public void saveRecommendGifStringJsonArray(JSONArray array) {
        save(KEY_RECOMMEND_GIF, array);
    }

    public void savePromotionStringJsonArray(JSONArray array) {
        save(KEY_PROMOTION, array);
    }

    public void saveThemeKeywordStringJsonArray(JSONArray array) {
        save(KEY_THEME_KEYWORD, array);
    }

    /**
     * Kept as the raw string the server sent, not checked as JSON.
     */
    public void saveRecommendListForSearch(String json) {
        preferences.edit().putString(KEY_RECOMMEND_FOR_SEARCH, json).apply();
    }

    public JSONArray getRecommendPhotoList() {
        return load(KEY_RECOMMEND_PHOTO);
    }

    public JSONArray getRecommendGifList() {
        return load(KEY_RECOMMEND_GIF);
    }

    public JSONArray getPromotionList() {
        return load(KEY_PROMOTION);
    }

    public JSONArray getThemeKeywordRankList() {
        return load(KEY_THEME_KEYWORD);
    }

    /** The search fallback as the server sent it, or null before the first fetch. */
    public String getRecommendPhotoListForSearch() {
        // Unlike the arrays, absence shows here as null, which the caller has to handle.
        return preferences.getString(KEY_RECOMMEND_FOR_SEARCH, null);
    }

    private void save(String key, JSONArray array) {
        // A null array writes null, which SharedPreferences treats as removing the key, so the
        // next read gives an empty array; apply writes to disk in the background while reads see
        // the new value at once.
        preferences.edit().putString(key, array == null ? null : array.toString()).apply();
    }

    /** The stored array; empty when nothing was stored or it does not parse. */
    private JSONArray load(String key) {
        String json = preferences.getString(key, null);
        // For example, a stored ["a","b"] parses to two strings, while cut-off text throws and
        // also yields an empty array.
        if (json == null) return new JSONArray();
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
