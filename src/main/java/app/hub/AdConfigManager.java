/*
 * Keeps a hub's configuration and news in one SharedPreferences file and rebuilds model objects
 * from it on every read. insertConfigData writes the config fields as strings, plus an update term
 * and a save time, and getConfigUpdateTime uses them to decide when to fetch again. News is stored
 * per platform as the raw contents array with its own timestamp. getFirstScreenNewsDatas
 * interleaves the platforms by their configured ratios, and getNotiNewsData steps through that
 * mixed list with a stored rotating index. Missing or unparsable JSON reads as an empty array, so
 * readers return empty lists.
 */
package app.hub;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.AdConfig2;
import model.ContentItem;
import model.NewsConfig;
import model.NewsData;

/**
 * The contents hub's store: the remote config (saved by ConfigConnectionManager), the news each
 * platform returned (saved by NewsLoader) and the recommended app's icon, kept in one preferences
 * file. Arrays are kept as the JSON text they came in.
 */
public class AdConfigManager {
    private static final String PREFS = "chub_config";
    private static final String KEY_SAVED_TIME = "savedTime";
    private static final String KEY_UPDATE_DUE = "updateDue";
    private static final String KEY_NOTI_INDEX = "notiIndex";
    private static final String NEWS_PREFIX = "news.";
    private static final String NEWS_TIME_PREFIX = "newsTime.";
    /**
     * Config fields stored as raw strings; the array fields hold JSON text that readArray parses
     * back.
     */
    private static final String[] CONFIG_KEYS = {"gaKey", "appSearchUrl", "bgColor", "searchBarColor",
            "hubIcons", "newsConfigurations", "adConfigurations"};

    private static AdConfigManager instance;

    private final Context application;
    private final SharedPreferences preferences;

    private AdConfigManager(Context context) {
        application = context.getApplicationContext();
        preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The store of the running application. */
    public static synchronized AdConfigManager createInstance(Context context) {
        // Rebuilt when the given context belongs to a different application object than the one
        // held.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new AdConfigManager(context);
        }
        return instance;
    }

    /**
     * Saves a config and stamps the save time. values null keeps the stored config and only
     * restamps it. isForceAfterFailure marks data saved in place of a server answer (the bundled
     * config): it is used, but the server is asked again at the next check.
     */
    public synchronized void insertConfigData(ContentValues values, boolean isForceAfterFailure) {
        SharedPreferences.Editor editor = preferences.edit();
        if (values != null) {
            for (String key : CONFIG_KEYS) {
                // A key missing from values gives null, and putting null removes the stored entry.
                editor.putString(key, values.getAsString(key));
            }
            Integer term = values.getAsInteger("configUpdateTerm");
            // A missing term is stored as 0, which makes the config due again at the next check.
            editor.putInt("configUpdateTerm", term == null ? 0 : term);
        }
        editor.putLong(KEY_SAVED_TIME, System.currentTimeMillis());
        // Written on every save, so a normal save clears a due flag left by an earlier forced one.
        editor.putBoolean(KEY_UPDATE_DUE, isForceAfterFailure);
        editor.apply();
    }

    /** When a config was last saved; 0 when never. */
    public long getLastSavedTime() {
        return preferences.getLong(KEY_SAVED_TIME, 0);
    }

    /** Whether the config should be fetched again: never saved, saved in place of an answer, or its term (seconds) has passed. */
    public boolean getConfigUpdateTime() {
        long savedTime = getLastSavedTime();
        if (savedTime <= 0 || preferences.getBoolean(KEY_UPDATE_DUE, false)) return true;
        // The term is in seconds: a config saved at t ms with a term of 3600 becomes due at t +
        // 3,600,000 ms; the long multiplier avoids int overflow.
        return System.currentTimeMillis() >= savedTime + preferences.getInt("configUpdateTerm", 0) * 1000L;
    }

    /** The platforms of one ad type, in config order; a new list each call. */
    public ArrayList<AdConfig2> getAdConfigData(String adTypeId) {
        ArrayList<AdConfig2> result = new ArrayList<AdConfig2>();
        for (JsonElement element : readArray("adConfigurations")) {
            JsonObject adType = element.getAsJsonObject();
            // Types with another id or no platforms array are skipped; adTypeId must not be null,
            // or equals throws.
            if (!adTypeId.equals(text(adType, "adTypeId")) || !adType.has("platforms")) continue;
            for (JsonElement platformElement : adType.getAsJsonArray("platforms")) {
                JsonObject platform = platformElement.getAsJsonObject();
                // Missing text fields become null and a missing ratio becomes 0.
                result.add(new AdConfig2(text(platform, "adPlatformId"), text(platform, "adRequestUrl"),
                        text(platform, "platformKey"), number(platform, "platformRatio"),
                        text(platform, "serviceId"), text(platform, "publicKey")));
            }
        }
        return result;
    }

    public ArrayList<String> getHubIconDatas() {
        ArrayList<String> result = new ArrayList<String>();
        for (JsonElement element : readArray("hubIcons")) {
            String url = text(element.getAsJsonObject(), "hubIconUrl");
            // Entries without an icon url are dropped.
            if (url != null) result.add(url);
        }
        return result;
    }

    public ArrayList<NewsConfig> getNewsConfigData() {
        ArrayList<NewsConfig> result = new ArrayList<NewsConfig>();
        for (JsonElement element : readArray("newsConfigurations")) {
            JsonObject config = element.getAsJsonObject();
            result.add(new NewsConfig(text(config, "newsPlatformId"), text(config, "newsRequestUrl"),
                    number(config, "newsConfigurationRatio"), number(config, "newsRefreshTerm")));
        }
        return result;
    }

    /** Whether a platform's news should be fetched: none stored, or its refresh term has passed. */
    public boolean getIsContentUpdateTime(String platformId, boolean loadMore) {
        // No stored news means fetch now, whatever the timestamp.
        if (!preferences.contains(NEWS_PREFIX + platformId)) return true;
        long refreshTerm = 0;
        for (NewsConfig config : getNewsConfigData()) {
            // When several configs share the id, the last one's term wins; an unconfigured
            // platform keeps 0 and is always due.
            if (platformId.equals(config.getPlatformId())) refreshTerm = config.getRefreshTerm();
        }
        return System.currentTimeMillis() >= preferences.getLong(NEWS_TIME_PREFIX + platformId, 0) + refreshTerm * 1000L;
    }

    public void deleteNewsDB(String type) {
        // Removing both keys makes the next getIsContentUpdateTime call return true for this type.
        preferences.edit().remove(NEWS_PREFIX + type).remove(NEWS_TIME_PREFIX + type).apply();
    }

    /**
     * All three insert methods share one storage path; only the type key keeps their news apart.
     */
    public void insertHubnews(JsonObject body, String type) {
        insertNews(body, type);
    }

    public void insertNewposting(JsonObject body, String type) {
        insertNews(body, type);
    }

    public void insertNewspic(JsonObject body, String type) {
        insertNews(body, type);
    }

    /** Keeps a platform's answer {"contents":[{title, author, thumbnail, url}]}; throws when it has no contents. */
    private void insertNews(JsonObject body, String type) {
        JsonArray contents = body.getAsJsonArray("contents");
        // Checked before writing, so an answer without contents leaves the earlier news and its
        // timestamp in place.
        if (contents == null) throw new IllegalArgumentException("no contents");
        preferences.edit().putString(NEWS_PREFIX + type, contents.toString())
                .putLong(NEWS_TIME_PREFIX + type, System.currentTimeMillis()).apply();
    }

    public void insertRecommendAppData(int id, String iconUrl, String tag) {
        // Keyed by tag, so each tag holds one app and a later call replaces it.
        preferences.edit().putString("recommendApp." + tag, iconUrl).putInt("recommendAppId." + tag, id).apply();
    }

    /** The stored news of every configured platform, mixed by the platforms' ratios. */
    public ArrayList<ContentItem> getContentsDatas() {
        return new ArrayList<ContentItem>(getFirstScreenNewsDatas());
    }

    public ArrayList<NewsData> getFirstScreenNewsDatas() {
        List<NewsConfig> configs = new ArrayList<NewsConfig>();
        Map<String, List<NewsData>> newsByPlatform = new HashMap<String, List<NewsData>>();
        for (NewsConfig config : getNewsConfigData()) {
            // Platforms with a ratio of 0 or less are left out, and a repeated platform id is
            // taken only the first time.
            if (config.getRatio() <= 0 || newsByPlatform.containsKey(config.getPlatformId())) continue;
            configs.add(config);
            newsByPlatform.put(config.getPlatformId(), readNews(config.getPlatformId()));
        }
        // Each step takes the next item of the platform furthest behind its share.
        ArrayList<NewsData> result = new ArrayList<NewsData>();
        Map<String, Integer> taken = new HashMap<String, Integer>();
        while (true) {
            NewsConfig next = null;
            double lowest = Double.MAX_VALUE;
            for (NewsConfig config : configs) {
                int count = taken.containsKey(config.getPlatformId()) ? taken.get(config.getPlatformId()) : 0;
                // The share a platform would reach with one more item; the smallest goes next.
                // With ratios A=2 and B=1, A scores 0.5 and goes first. A then ties B at 1.0 and
                // wins, because the strict < keeps the earlier config. Then B follows, giving A,
                // A, B, A, A, B.
                double share = (count + 1) / (double) config.getRatio();
                // A platform whose stored items are used up drops out, and the loop ends when
                // every platform has.
                if (count < newsByPlatform.get(config.getPlatformId()).size() && share < lowest) {
                    lowest = share;
                    next = config;
                }
            }
            if (next == null) return result;
            int count = taken.containsKey(next.getPlatformId()) ? taken.get(next.getPlatformId()) : 0;
            result.add(newsByPlatform.get(next.getPlatformId()).get(count));
            taken.put(next.getPlatformId(), count + 1);
        }
    }

    /** One news for the notification, a different one each call; null when none is stored. */
    public NewsData getNotiNewsData() {
        ArrayList<NewsData> news = getFirstScreenNewsDatas();
        if (news.isEmpty()) return null;
        // The modulo keeps the index valid when the list shrinks: a stored 7 with 5 items gives 2,
        // and 3 is stored for the next call.
        int index = preferences.getInt(KEY_NOTI_INDEX, 0) % news.size();
        preferences.edit().putInt(KEY_NOTI_INDEX, index + 1).apply();
        return news.get(index);
    }

    private List<NewsData> readNews(String platformId) {
        List<NewsData> result = new ArrayList<NewsData>();
        for (JsonElement element : readArray(NEWS_PREFIX + platformId)) {
            JsonObject item = element.getAsJsonObject();
            NewsData news = new NewsData();
            news.setSubType(0);
            news.setPlatformId(platformId);
            news.setTitle(text(item, "title"));
            news.setAuthor(text(item, "author"));
            news.setImgUrl(text(item, "thumbnail"));
            news.setNewsUrl(text(item, "url"));
            result.add(news);
        }
        return result;
    }

    private JsonArray readArray(String key) {
        String json = preferences.getString(key, null);
        // No stored text reads as an empty array.
        if (json == null) return new JsonArray();
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String text(JsonObject object, String key) {
        // An absent key and a JSON null both give null; other values are read with getAsString.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static int number(JsonObject object, String key) {
        // An absent key or JSON null gives 0; a value that is not a number makes getAsInt throw.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
    }
}
