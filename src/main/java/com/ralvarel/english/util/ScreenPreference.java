/*
 * Keeps the app's settings in one private SharedPreferences file behind a per-application
 * singleton, so every screen reads and writes the same keys. Booleans go through get and put,
 * which fill in a default when a key is missing. Counters are stored as ints, the dictionary list
 * as a comma-separated string, and the player as Gson JSON. Writes use apply, so they return at
 * once and are saved in the background, while later reads in the process already see them.
 * setInitConfig marks setup and the permission check done for an updating user, and isInitComplete
 * and needToCheckPerm then report it.
 */
package com.ralvarel.english.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.data.LangData;
import com.ralvarel.english.data.LangManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The lock-screen app's own state: whether the lock screen is on, the full version (set only by a
 * purchase found by the billing check), the setup wizard's progress, permission and weather
 * consent, the enable-promotion count, the chosen dictionaries and translation language, and the
 * player's identity for scores.
 */
public class ScreenPreference {
    /** How many times the weather permission is suggested at most. */
    public static final int MAX_NOTIFY_WEATHER = 3;
    /** How many times the lock-screen promotion is shown at most. */
    public static final int SHOW_LIMIT = 3;
    /**
     * Name of the SharedPreferences file; every key below lives in it, so renaming it loses all
     * saved state.
     */
    private static final String PREFS = "screen_preference";
    /**
     * Shared by all callers; only getInstance sets it, under the class lock.
     */
    private static ScreenPreference instance;

    private final Context context;
    private final SharedPreferences preferences;

    private ScreenPreference(Context context) {
        // The application context is kept so the singleton never holds an Activity past its life.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The preferences of the running application. */
    public static synchronized ScreenPreference getInstance(Context context) {
        // The instance is rebuilt when the application context differs by identity; otherwise the
        // same one is returned.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ScreenPreference(context);
        }
        return instance;
    }

    private boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void put(String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk later, so a read right
        // after already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The user's screen option: on unless turned off. */
    public boolean isScreen() {
        // A fresh install has no key, so the screen counts as on.
        return get("screen", true);
    }

    public void setScreen(boolean on) {
        put("screen", on);
    }

    public boolean getFullVersion() {
        return get("full_version", false);
    }

    public void setFullVersion(boolean fullVersion) {
        put("full_version", fullVersion);
    }

    /** Ads show unless the full version was bought. */
    public boolean isShowAd() {
        return !getFullVersion();
    }

    /** 1: the basic screen. */
    public int getScreenMode() {
        return preferences.getInt("screen_mode", 1);
    }

    /** Setup is complete once finished here, or for a user who updated from a version that had it. */
    public boolean isInitComplete(boolean isUpdateUser) {
        // An updating user counts as done even before setInitConfig stores it.
        return get("init_complete", false) || isUpdateUser;
    }

    public void setInitComplete(boolean complete) {
        put("init_complete", complete);
    }

    /** A user updating from an earlier version keeps the setup done there. */
    public void setInitConfig(boolean isUpdateUser) {
        // For a new user (false) nothing is written, so both keys keep their false defaults.
        if (isUpdateUser) {
            put("init_complete", true);
            put("check_permission_all", true);
        }
    }

    public boolean needToCheckPerm() {
        return !isCheckPermissionAll();
    }

    public boolean needToSystemOverlay() {
        // Below API 23 the overlay permission is granted at install, so nothing is needed.
        // canDrawOverlays exists only from 23, which is why the version test comes first.
        return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context);
    }

    public boolean isCheckPermissionAll() {
        return get("check_permission_all", false);
    }

    public void setCheckPermissionAll(boolean checked) {
        put("check_permission_all", checked);
    }

    public void setDeniedPermissionPermanent(String permission) {
        // A copy is made because the set getStringSet returns must not be changed in place; adding
        // a permission that is already there leaves the set unchanged.
        Set<String> denied = new HashSet<String>(preferences.getStringSet("denied_permanent", new HashSet<String>()));
        denied.add(permission);
        preferences.edit().putStringSet("denied_permanent", denied).apply();
    }

    public boolean isShowManualScreen() {
        return get("show_manual_screen", true);
    }

    public void setShowManualScreen(boolean show) {
        put("show_manual_screen", show);
    }

    public boolean isSelectScreenContents() {
        return get("select_screen_contents", false);
    }

    public void setSelectScreenContents(boolean selected) {
        put("select_screen_contents", selected);
    }

    public boolean isAgreeLocation() {
        return get("agree_location", false);
    }

    public void setAgreeLocation(boolean agree) {
        put("agree_location", agree);
    }

    /** Whether the weather permission may be suggested again: not yet shown, and fewer than MAX_NOTIFY_WEATHER times. */
    public boolean needNotifyWeather() {
        // Both must hold. With the suggestion not shown and a count of 2 this is true; after one
        // more addNotifyWeatherCnt the count is 3 and it is false.
        return !get("show_weather", false) && preferences.getInt("notify_weather_count", 0) < MAX_NOTIFY_WEATHER;
    }

    public void addNotifyWeatherCnt() {
        // A missing count reads as 0, so the first call stores 1.
        preferences.edit().putInt("notify_weather_count", preferences.getInt("notify_weather_count", 0) + 1).apply();
    }

    public void setShowWeather(boolean shown) {
        put("show_weather", shown);
    }

    public int getShowLimitCount() {
        // The limit is the constant, not a stored value, so it is the same on every device.
        return SHOW_LIMIT;
    }

    public int getShowCount() {
        return preferences.getInt("show_count", 0);
    }

    public void addShowLimitCount() {
        // Counts up from 0; nothing here compares the count with SHOW_LIMIT.
        preferences.edit().putInt("show_count", getShowCount() + 1).apply();
    }

    public int getDic() {
        return preferences.getInt("dic", 0);
    }

    public void setDic(int dic) {
        preferences.edit().putInt("dic", dic).apply();
    }

    /** The dictionaries chosen for the dictionary tab, in order; null until chosen. */
    public int[] getSelectedDicList() {
        String saved = preferences.getString("selected_dic_list", "");
        // Nothing saved and an empty list saved both read as null, not as an empty array.
        if (saved.isEmpty()) return null;
        String[] parts = saved.split(",");
        int[] dics = new int[parts.length];
        // Example: "3,1,4" gives {3, 1, 4}. Only setSelectedDicList writes this string, and it
        // writes integers only.
        for (int i = 0; i < parts.length; i++) dics[i] = Integer.parseInt(parts[i]);
        return dics;
    }

    public void setSelectedDicList(ArrayList<Integer> dics) {
        StringBuilder saved = new StringBuilder();
        // A comma goes before every element but the first: [2, 5] becomes "2,5". An empty list
        // becomes "", which getSelectedDicList reads back as null.
        for (Integer dic : dics) saved.append(saved.length() == 0 ? "" : ",").append(dic);
        preferences.edit().putString("selected_dic_list", saved.toString()).apply();
    }

    /** The language words are translated into: the one chosen, else the device's. */
    public LangData getTranslateLang() {
        // With no saved choice, the device's current language code is used, so the default follows
        // the locale at the time of each call.
        String code = preferences.getString("translate_lang", Locale.getDefault().getLanguage());
        return LangManager.getInstance(context).getByLangCode(code);
    }

    public int getMonthNo() {
        return preferences.getInt("month_no", 0);
    }

    public void setMonthNo(int month) {
        preferences.edit().putInt("month_no", month).apply();
    }

    /** Whether today's scores count double. */
    public boolean isDoubleUpDate() {
        return get("double_up_date", false);
    }

    public boolean isCreatedUserTable() {
        return get("created_user_table", false);
    }

    public void setIsCreatedUserTable(boolean created) {
        put("created_user_table", created);
    }

    public boolean isCreatedNewTable() {
        return get("created_new_table", false);
    }

    public void setIsCreatedNewTable(boolean created) {
        put("created_new_table", created);
    }

    public void setShareUrl(String url) {
        preferences.edit().putString("share_url", url).apply();
    }

    /** The player as the score server knows this device; a new one until it registers. */
    public PlayerData getMyInfo() {
        String json = preferences.getString("my_info", null);
        // Each call decodes a fresh object, so changes to the returned player are kept only once
        // they are passed to setMyInfo.
        return json == null ? new PlayerData() : new Gson().fromJson(json, PlayerData.class);
    }

    public void setMyInfo(PlayerData player) {
        preferences.edit().putString("my_info", new Gson().toJson(player)).apply();
    }

    /** Signed in: the login screen saved a player with an id. */
    public boolean isLogon() {
        // A missing or empty player_id means the user is not signed in.
        return !TextUtils.isEmpty(getMyInfo().player_id);
    }

    /** The main tab's manual was shown once. */
    public boolean isShowManualMain() {
        return get("show_manual_main", false);
    }

    public void setShowManualMain(boolean shown) {
        put("show_manual_main", shown);
    }

    public boolean isMe(PlayerData player) {
        String myId = getMyInfo().player_id;
        // False for a null player or when this device has no id, so two players without ids never
        // match.
        return player != null && myId != null && myId.equals(player.player_id);
    }
}
