/*
 * Holds the SDK's configuration in one private SharedPreferences file: the server config kept as
 * JSON text, local overrides, and launch flags. doCheckConfigAndUpdate fetches a new config only
 * when isConfigUpdateTime says one is due. The fetch goes through post, which runs OkHttp on a new
 * thread and returns the answer on the main thread. Every getter re-reads and re-parses the kept
 * JSON, so a new config shows up on the next call with no cache to clear. There is one instance
 * per application.
 */
package com.lantatix.fineadscreensdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantatix.fineadscreensdk.data.AppSearchUrl;
import com.lantatix.fineadscreensdk.data.CategoryDBInfo;
import com.lantatix.fineadscreensdk.sync.data.NotificationData;
import com.lantatix.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The lock-screen SDK's configuration: the app's key (manifest meta-data
 * com.lantatix.finesdk.AppKey), the server config fetched from the config server for that key and
 * package (activation, ad and home-key flags, the content categories and their configs, the
 * category-DB versions, the hub key) and the app's own launch state. The system property
 * "screen.config.server" points the client at another server (the stand-in).
 */
public class ConfigManager {
    public static final String TAG = "ConfigManager";
    public static final String META_APP_KEY = "com.lantatix.finesdk.AppKey";
    /**
     * Base for every request path. Paths are appended directly, so the value ends with a slash.
     */
    public static final String DEFAULT_SERVER = "https://config.fine-screen.example/";
    private static final String PREFS = "fine_screen_config";
    private static final String KEY_SERVER_CONFIG = "serverConfig";
    /**
     * Milliseconds when the config was last stored; 0 forces a fetch.
     */
    private static final String KEY_UPDATE_DATE = "configUpdateDate";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Shared by all callers, and replaced when a different application context asks.
     */
    private static ConfigManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Brings network answers back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One client with a 15-second call timeout serves all requests.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build();

    private ConfigManager(Context context) {
        // The application context is kept, so an activity passed in is not held.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The configuration of the running application. */
    public static synchronized ConfigManager getInstance(Context context) {
        // A new instance is made only when the application context differs. synchronized stops two
        // threads from creating two instances.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public String getAppKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data block or key gives the empty string, as does any lookup error.
            return info.metaData == null ? "" : info.metaData.getString(META_APP_KEY, "");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    /** Asks the config server for this app's config when none is kept or its term has passed; the listener learns whether a config is kept. */
    public void doCheckConfigAndUpdate(final OnRemoteConfigDataReceiveListener listener) {
        // Not due implies a config is already kept, so the listener gets true without a request.
        if (!isConfigUpdateTime()) {
            if (listener != null) listener.onRemoteConfigDataReceived(true);
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("appKey", getAppKey());
            request.put("packageName", context.getPackageName());
            // Sends the kept config's version, or 0 when none is kept.
            request.put("configVersion", getServerConfigJson().optInt("configVersion", 0));
            // Sends the language and country codes of the device locale, such as "en" and "US".
            request.put("lcode", Locale.getDefault().getLanguage());
            request.put("ccode", Locale.getDefault().getCountry());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        post("screen/config/get", request, new OnAppInfoDataReceiveListener() {
            @Override
            public void onAppInfoDataReceived(boolean result, JSONObject data) {
                // Only a successful answer with data replaces the config and restarts the term. A
                // failure keeps the old config and its date, so the next check tries again.
                if (result && data != null) {
                    preferences.edit().putString(KEY_SERVER_CONFIG, data.toString())
                            .putLong(KEY_UPDATE_DATE, System.currentTimeMillis()).apply();
                }
                // The listener learns whether any config is kept, old or new, not whether this
                // fetch worked.
                if (listener != null) listener.onRemoteConfigDataReceived(!TextUtils.isEmpty(getServerConfig()));
            }
        });
    }

    /** Sends data with the app's key to the config server's app-info service and hands its answer on. */
    public void doProcessAppInfoRequest(JSONObject sendData, OnAppInfoDataReceiveListener listener) {
        // When the caller passes an object, it is changed in place.
        JSONObject request = sendData == null ? new JSONObject() : sendData;
        try {
            request.put("appKey", getAppKey());
            request.put("packageName", context.getPackageName());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        post("screen/appInfo/get", request, listener);
    }

    /** POSTs the JSON off the main thread; the listener gets, on the main thread, whether resultCode was 200 and the "data" object. */
    private void post(final String path, final JSONObject body, final OnAppInfoDataReceiveListener listener) {
        // The server base is read on each call, so a change to the property takes effect on the
        // next request.
        final String url = System.getProperty("screen.config.server", DEFAULT_SERVER) + path;
        // A new thread per request, so the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                JSONObject data = null;
                try (Response response = client.newCall(new Request.Builder().url(url)
                        .post(RequestBody.create(body.toString(), JSON)).build()).execute()) {
                    JSONObject answer = new JSONObject(response.body().string());
                    // Success needs an HTTP 2xx status and resultCode 200 in the body.
                    result = response.isSuccessful() && answer.optInt("resultCode") == 200;
                    // data is handed on even when result is false. It stays null after any failure
                    // to connect or parse.
                    data = answer.optJSONObject("data");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                final boolean finalResult = result;
                final JSONObject finalData = data;
                // The listener always runs on the main thread, after success and failure alike.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAppInfoDataReceived(finalResult, finalData);
                    }
                });
            }
        }).start();
    }

    /**
     * A fetch is due when no config is kept, no date is stored, or the term has passed.
     * configUpdateTerm is in seconds: a term of 3600 stored at time T is due from T plus 3,600,000
     * ms. A missing term counts as 0, so every check fetches.
     */
    public boolean isConfigUpdateTime() {
        long updateDate = preferences.getLong(KEY_UPDATE_DATE, 0);
        long term = getServerConfigJson().optLong("configUpdateTerm", 0) * 1000L;
        return TextUtils.isEmpty(getServerConfig()) || updateDate <= 0 || System.currentTimeMillis() >= updateDate + term;
    }

    /** The next check asks the server again. */
    public void clearConfigUpdateDate() {
        // A date of zero makes isConfigUpdateTime true, while the config itself stays in place.
        preferences.edit().putLong(KEY_UPDATE_DATE, 0).apply();
    }

    /** On each screen-on the config is refreshed when due. */
    public void onScreenOn() {
        doCheckConfigAndUpdate(null);
    }

    /** A notice push asks for the server's current data: the config (with its notice events) is fetched again. */
    public void doCheckAppNotiEvent() {
        // Clearing the date first forces the fetch, regardless of the term.
        clearConfigUpdateDate();
        doCheckConfigAndUpdate(null);
    }

    /** The kept server config as its JSON text; "" when none was fetched yet. */
    public String getServerConfig() {
        return preferences.getString(KEY_SERVER_CONFIG, "");
    }

    /**
     * Parses the kept text on each call. Empty or unparsable text gives an empty object, so every
     * getter falls back to its default.
     */
    private JSONObject getServerConfigJson() {
        try {
            String config = getServerConfig();
            return TextUtils.isEmpty(config) ? new JSONObject() : new JSONObject(config);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getContentsHubAppKey() {
        return getServerConfigJson().optString("contentsHubAppKey", "");
    }

    public String getHostAppPackageName() {
        return getServerConfigJson().optString("hostAppPackageName", "");
    }

    public boolean getScreenActivation() {
        // Without a config, the screen counts as active.
        return getServerConfigJson().optBoolean("screenActivation", true);
    }

    /** The server's message and link for an app whose lock screen it has switched off. */
    public JSONObject getScreenInactiveInduction() {
        JSONObject induction = getServerConfigJson().optJSONObject("screenInactiveInduction");
        // Never null, so callers can read fields without a null check.
        return induction == null ? new JSONObject() : induction;
    }

    /** Whether the app was installed less than the config's ignoreADHoursAfterInstall ago. */
    public boolean isIgnoreADForRecentInstall() {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            long hours = getServerConfigJson().optLong("ignoreADHoursAfterInstall", 0);
            // With the default of 0 hours the window has already passed, so the result is false. A
            // lookup error also gives false.
            return System.currentTimeMillis() < installed + TimeUnit.HOURS.toMillis(hours);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isPreloadAD() {
        return getServerConfigJson().optBoolean("preloadAD", false);
    }

    public boolean disableHomeButton() {
        return getServerConfigJson().optBoolean("disableHomeButton", false);
    }

    public boolean getConfigAskToLock() {
        return getServerConfigJson().optBoolean("askToLock", false);
    }

    public AppSearchUrl getAppSearchUrl() {
        JSONObject searchUrl = getServerConfigJson().optJSONObject("appSearchUrl");
        // Null when the config has no appSearchUrl object.
        return searchUrl == null ? null : new Gson().fromJson(searchUrl.toString(), AppSearchUrl.class);
    }

    /** The content categories the server gives this app, in its order; a new list each call. */
    public ArrayList<String> getAvailableContentsCategory() {
        ArrayList<String> categories = new ArrayList<String>();
        JSONArray array = getServerConfigJson().optJSONArray("contentsCategory");
        // Each entry is read as text, so a number in the array becomes its string form.
        for (int i = 0; array != null && i < array.length(); i++) categories.add(array.optString(i));
        return categories;
    }

    /** The offered categories the user chose (all of them until a choice is saved); a new list each call. */
    public ArrayList<String> getSelectedContentsCategory() {
        ArrayList<String> categories = getAvailableContentsCategory();
        String chosen = preferences.getString("selectedContentsCategory", null);
        // retainAll keeps the server's order and drops saved ids the server no longer offers, so
        // the result always lies within the available list.
        if (chosen != null) categories.retainAll(Arrays.asList(TextUtils.split(chosen, ",")));
        return categories;
    }

    public void setSelectedContentsCategory(ArrayList<String> categories) {
        // Stored comma-joined, the form that getSelectedContentsCategory splits.
        preferences.edit().putString("selectedContentsCategory", TextUtils.join(",", categories)).apply();
    }

    /** A content's config: what this app set under the key, else the server's. */
    public String getContentsConfig(String key) {
        // A local value, even an empty one, wins over the server's. A key the server lacks gives
        // the empty string.
        String local = preferences.getString("contentsConfig." + key, null);
        if (local != null) return local;
        JSONObject configs = getServerConfigJson().optJSONObject("contentsConfig");
        return configs == null ? "" : configs.optString(key, "");
    }

    public void setContentsConfig(String key, String value) {
        preferences.edit().putString("contentsConfig." + key, value).apply();
    }

    /** The category DB the server offers for a category (version and download address). */
    public CategoryDBInfo getCategoryDBInfoServer(String categoryId) {
        JSONObject infos = getServerConfigJson().optJSONObject("categoryDBInfo");
        JSONObject info = infos == null ? null : infos.optJSONObject(categoryId);
        // Always returns an object. The info passed in is null when the server lists no DB for the
        // category.
        return new CategoryDBInfo(categoryId, info == null ? null : info.toString());
    }

    /** The category DB installed here, as its JSON. */
    public void setCategoryDBInfo(String categoryId, String json) {
        preferences.edit().putString("categoryDBInfo." + categoryId, json).apply();
    }

    /**
     * Each type is stored under its own key; the empty string when none is stored.
     */
    public String getAppInfoData(int type) {
        return preferences.getString("appInfo." + type, "");
    }

    public void setAppInfoData(String data, int type) {
        preferences.edit().putString("appInfo." + type, data).apply();
    }

    /** Keeps the notification content the app hands over (ScreenAPI.doSetNotificationData). */
    public void setAppNotificationData(NotificationData data) {
        // Passing null removes the stored entry.
        preferences.edit().putString("appNotificationData", data == null ? null : data.toString()).apply();
    }

    public boolean isFirstLaunchedApp() {
        // True until setFirstLaunchedApp has run once.
        return !preferences.getBoolean("launched", false);
    }

    public void setFirstLaunchedApp() {
        preferences.edit().putBoolean("launched", true).apply();
    }

    public long getLaunchScreenActivityDate() {
        // 0 until setLaunchScreenActivityDate is first called; after that, epoch milliseconds.
        return preferences.getLong("launchScreenActivityDate", 0);
    }

    public void setLaunchScreenActivityDate() {
        preferences.edit().putLong("launchScreenActivityDate", System.currentTimeMillis()).apply();
    }
}
