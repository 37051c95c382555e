/*
 * Stores the SDK's settings as text key/value rows in one SQLite table, `tb_config`, inside the
 * "fine_ad_db" file, and shares one lazily created instance through getInstance. Every setter ends
 * in setConfigValue, which first reads with getConfigValue and then inserts or updates the row.
 * Typed getters parse the stored text and fall back to defaults when a value is missing.
 * setServerConfig saves a server JSON reply; getADConfig and the placement helpers later read the
 * saved ad configuration back. The constructor must open the database and run the table statements
 * before any read or write works; if open fails, table creation is skipped.
 */
package com.lantatix.finead.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lantatix.core.util.Logger;
import com.lantatix.common.util.Sqlite3;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.data.FineADGame;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FineADConfig extends Sqlite3 {

    public static final String CONFIG_IP_BASED_CCODE = "ccode";
    public static final String CONFIG_ADCODE = "adcode";
    public static final String CONFIG_AD = "adConfiguration";
    public static final String CONFIG_AD_UPDATE_TERM = "configUpdateTerm";
    public static final String CONFIG_VERSION = "version";
    public static final String CONFIG_GOOGLE_AD_ID_LAST_VALID = "googleADIDLastValid";
    public static final String CONFIG_GOOGLE_AD_ID = "googleADID";
    public static final String CONFIG_ENABLE_AD = "CONFIG_ENABLE_AD";
    public static final String CONFIG_USE_DEVICE_LOCALE = "useDeviceLocale";
    public static final String CONFIG_USERAGENT = "userAgent";

    public static final String PARAM_SPOT_ID = "spot_id";
    public static final String PARAM_PAGE_TYPE = "page_type";
    public static final String PARAM_APP_ID = "app_id";
    public static final String PARAM_HASH_CODE = "hash_code";
    public static final String PARAM_MODE = "mode";
    public static final String PARAM_ADSPACE_ID = "adspace_id";
    public static final String PARAM_FRAME_ID = "frame_id";
    public static final String PARAM_SITE_ID = "site_id";
    public static final String PARAM_PUBLISHER_ID = "publisher_id";
    public static final String PARAM_UNIT_ID = "unit_id";
    public static final String PARAM_GROUP_ID= "group_id";
    public static final String PARAM_ACCOUNT_ID = "accountId";
    public static final String PARAM_PLACEMENT_ID = "placement_id";
    public static final String PARAM_AD_FORMAT = "adFormat";
    public static final String PARAM_ZONE_ID = "zoneid";
    public static final String PARAM_FLOOR_PRICE = "floorprice";
    public static final String PARAM_AD_RATIO = "platformRatio";
    public static final String PARAM_AD_PRIORITY = "platformPriority";



    /**
     * Shared instance, set on the first getInstance call and returned by every later call.
     */
    public static FineADConfig instance;
    /**
     * Projection used by getConfigValue; only `_value` is read from the result.
     */
    public static final String[] columns = { "_key", "_value" };

    /**
     * Run in order by the constructor; IF NOT EXISTS makes building the object again against an
     * existing file harmless.
     */
    public static String[] tableStatements = {
            "CREATE TABLE IF NOT EXISTS 'tb_config' ('_key' VARCHAR(50) PRIMARY KEY  NOT NULL , '_value' TEXT)"
    };

    public Context mContext;
    public String mAppKey;

    /**
     * Get Instance
     *
     * @param context context
     * @return FineADConfig instance
     */
    public static FineADConfig getInstance(Context context) {
        if (instance == null) {
            String filePath = makeDBFilePath(context, "fine_ad_db");
            instance = new FineADConfig(context, filePath);
        }

        return instance;
    }

    public FineADConfig(Context context, String filePath) {
        super(context, filePath, null);
        mContext = context;

        // mContext has to be assigned first, because getAppKey reads manifest meta-data through
        // it.
        mAppKey = getAppKey();

        if (open() == false) {
            return;
        }

        int nTableCount = tableStatements.length;

        for (int i = 0; i < nTableCount; i++) {
            execSQL(tableStatements[i]);
        }

    }

    /**
     * Resets the update timestamp to "0" and the version to a fixed string, so the next freshness
     * check sees the config as stale.
     */
    public void clearConfig(){
        setConfigValue("configUpdateDate", "0");
        setConfigValue(CONFIG_VERSION, "19700101110002");
    }

    /**
     * Stored in milliseconds, so it can be compared with getConfigUpdateTerm, which is also in
     * milliseconds.
     */
    public final void updateConfigUpdateDate() {
        setConfigValue("configUpdateDate", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * A missing or empty value gives 0, and non-numeric text is logged and also gives 0; for
     * example, a stored "3600" returns 3600L.
     */
    public final long getLongConfigValue(String key){
        try {
            String value = getConfigValue(key);
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return Long.valueOf(value);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Same rules as getLongConfigValue, but a number outside the int range fails to parse and
     * gives 0.
     */
    public final int getIntConfigValue(String key){
        try {
            String value = getConfigValue(key);
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return Integer.valueOf(value);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return 0;
    }


    //광고 설정 관련 MAIN 설정 가져오기
    public JsonObject getADConfig() {
        // Gson returns null when no configuration has been stored yet.
        return new Gson().fromJson(getConfigValue(CONFIG_AD), JsonObject.class);
    }

    public JsonObject getADConfig(String placement) {
        try {
            // Takes the placement's object and then its "platforms" object; a missing config,
            // placement or object ends in an exception, which returns null.
            return getADConfig().getAsJsonObject(placement).getAsJsonObject("platforms");
        } catch (Exception e) {
            return null;
        }
    }

    public String getADCode() {
        return getConfigValue(CONFIG_ADCODE);
    }

    public long getConfigUpdateDate(){
        String configUpdateDate = getConfigValue("configUpdateDate");
        if(TextUtils.isEmpty(configUpdateDate)){
            return 0;
        }else{
            // Unlike getLongConfigValue, non-numeric stored text is not caught here.
            return Long.parseLong(configUpdateDate);
        }
    }

    public long getConfigUpdateTerm(){
        if(FineAD.isTestMode()){
            return 0;
        }
        // The stored term is scaled by 1000; for example, "3600" becomes 3600000. Test mode forces
        // 0, so every check sees the term as elapsed.
        return 1000L*getLongConfigValue(CONFIG_AD_UPDATE_TERM);
    }

    public String getConfigVersion(){
        return getConfigValue(CONFIG_VERSION);
    }

    public String getGoogleADID(){
        return getConfigValue(CONFIG_GOOGLE_AD_ID);
    }
    public String getLastValidGoogleID(){
        return getConfigValue(CONFIG_GOOGLE_AD_ID_LAST_VALID);
    }


    public final void updateGoogleADIDLastValid(String id){
        // Only an AVAILABLE id replaces the last valid one, so an empty or all-zero id keeps the
        // previous value.
        if(getGoogleADIDStatus(id) != GOOGLE_ADID_STATUS_AVAILABLE){
            return;
        }
        setConfigValue(CONFIG_GOOGLE_AD_ID_LAST_VALID, id);
    }

    /**
     * An empty id is ignored. Any non-empty id, even an inactive one, is stored as current, but it
     * becomes the last valid id only when it is AVAILABLE.
     */
    public void setGoogleADID(String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        setConfigValue(CONFIG_GOOGLE_AD_ID, id);
        updateGoogleADIDLastValid(id);
    }


    /**
     * Accepts null, and logs close failures instead of throwing them, so it can be called from a
     * finally block.
     */
    public final void closeCursor(Cursor cursor) {

        if (cursor == null) {
            return;
        }

        try {
            cursor.close();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public String getAppKey() {
        // Read from the manifest once and then cached in mAppKey; a null result means the next
        // call reads again.
        if (TextUtils.isEmpty(mAppKey)) {
            mAppKey = readMetaData("com.lantatix.finesdk.AppKey");
        }
        return mAppKey;
    }

    /**
     * Returns the string meta-data entry, or null if the package lookup fails or the app has no
     * meta-data bundle; both cases are logged.
     */
    public final String readMetaData(String name) {

        try {

            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            return appInfo.metaData.getString(name);


        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return null;
    }

    public void setServerConfig(JsonObject jobj) {
        try {
            if(jobj.has(CONFIG_AD)){
                // The ad configuration is kept as raw JSON text, which getADConfig parses again on
                // every call.
                setConfigValue(CONFIG_AD, jobj.get(CONFIG_AD).toString());
            }
            if(jobj.has(CONFIG_ADCODE)){
                setConfigValue(CONFIG_ADCODE, jobj.get(CONFIG_ADCODE).getAsString());
            }

            if(jobj.has(CONFIG_IP_BASED_CCODE)){
                setConfigValue(CONFIG_IP_BASED_CCODE, jobj.get(CONFIG_IP_BASED_CCODE).getAsString());
            }

            // Version, update term and adStopTimeMin are required: if any is absent, getAsString
            // throws, the values already written stay, and the update date is not refreshed.
            setConfigValue(CONFIG_VERSION, jobj.get(CONFIG_VERSION).getAsString());
            setConfigValue(CONFIG_AD_UPDATE_TERM, jobj.get(CONFIG_AD_UPDATE_TERM).getAsString());
            setConfigValue("adStopTimeMin", jobj.get("adStopTimeMin").getAsString());
            // Stamped last, so the date only moves forward after every required field has been
            // saved.
            updateConfigUpdateDate();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public int getAdStopMin() {
        return getIntConfigValue("adStopTimeMin");
    }

    public final void setConfigValue(String key, String value) {
        Logger.e("FineADConfig setConfigValue )) key : " + key + " / value : " + value);
        // A null or empty key or value is ignored, so this method cannot blank a stored value.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        String oldValue = getConfigValue(key);

        ContentValues params = new ContentValues();
        params.put("_key", key);
        params.put("_value", value);

        try {
            // The existing value decides between insert and update; since empty values are never
            // written, an empty old value means the row does not exist.
            if (TextUtils.isEmpty(oldValue)) {
                mDb.insert("tb_config", null, params);
            } else {
                String where = "_key = ? ";
                mDb.update("tb_config", params, where, new String[] { key });
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final String getConfigValue(String key) {
        String result = null;
        Cursor cursor = null;

        try {
            // The key is bound as a selection argument rather than joined into the SQL text.
            cursor =
                    mDb.query(
                            "tb_config", columns, "_key = ?", new String[] { key }, null, null, null);
            // Returns the first matching row's value; no row, or any query error, leaves the
            // result null.
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndex("_value"));

                result = value;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            closeCursor(cursor);
        }

        Logger.e("FineADConfig getConfigValue )) key : " + key + " / value : " + result);

        return result;
    }

    /**
     * The clicked ids are kept as a JSON array of strings under one key; a missing, empty or
     * unparsable list returns null rather than an empty list.
     */
    public final ArrayList<String> getGameClickList(){

        try {
            final String key = "KEY_GAME_CLICK";

            final String value = getConfigValue(key);
            if(!TextUtils.isEmpty(value)){
                Type listType = new TypeToken<List<String>>(){}.getType();
                ArrayList<String> list = new Gson().fromJson(value, listType);
                if(list == null || list.isEmpty()){
                    return null;
                }
                return list;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public boolean isGameClick(FineADGame game){
        try {
            ArrayList<String> list = getGameClickList();
            if(list == null){
                return false;
            }
            // Membership is checked by game id; any exception, such as a null game, gives false.
            return list.contains(game.getId());
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * Read, change, write: for example, a stored ["a"] plus a game with id "b" becomes ["a","b"],
     * while adding "a" again leaves the list as it is.
     */
    public void setGameClick(FineADGame game){
        final String key = "KEY_GAME_CLICK";

        ArrayList<String> list = getGameClickList();

        if(list == null){
            list = new ArrayList<>();
        }
        if(!list.contains(game.getId())){
            list.add(game.getId());
        }

        String json = new Gson().toJson(list);

        setConfigValue(key, json);
    }


    public void enableAD(boolean enable){
        setConfigValue(CONFIG_ENABLE_AD, String.valueOf(enable));
    }

    public boolean isEnableAD(){
        String value = getConfigValue(CONFIG_ENABLE_AD);
        if(TextUtils.isEmpty(value)){
            // Ads count as enabled until a value is stored. After that, Boolean.valueOf treats any
            // text other than "true" (in any letter case) as false.
            return true;
        }
        return Boolean.valueOf(value);
    }

    public void setUseDeviceLocale(boolean useDeviceLocale){
        setConfigValue(CONFIG_USE_DEVICE_LOCALE, String.valueOf(useDeviceLocale));
    }

    public boolean isUseDeviceLocale(){
        String value = getConfigValue(CONFIG_USE_DEVICE_LOCALE);
        if(TextUtils.isEmpty(value)){
            // Defaults to false when unset.
            return false;
        }
        return Boolean.valueOf(value);
    }

    /**
     * Returns the top-level keys of the ad configuration as placement names, or an empty list when
     * there is no config or parsing fails.
     */
    public ArrayList<String> getFineADPlacementList(){
        ArrayList<String> list = new ArrayList<>();
        try {
            JsonObject jobj = getADConfig();
            Set<Map.Entry<String, JsonElement>> entries =jobj.entrySet();

            for(Map.Entry<String, JsonElement> entry: entries){
                list.add(entry.getKey());
            }
        } catch (Exception e) {

        }
        return list;
    }

    public static int GOOGLE_ADID_STATUS_NONE = 1;
    public static int GOOGLE_ADID_STATUS_INACTIVE = 2;
    /**
     * AVAILABLE is 0; NONE (1) and INACTIVE (2) are the two rejected states.
     */
    public static int GOOGLE_ADID_STATUS_AVAILABLE = 0;
    public int getGoogleADIDStatus(){
        return getGoogleADIDStatus(getGoogleADID());
    }

    /**
     * An empty id gives NONE, the all-zero UUID string (compared ignoring case) gives INACTIVE,
     * and any other text gives AVAILABLE.
     */
    public int getGoogleADIDStatus(String id){
        if(TextUtils.isEmpty(id)){
            return GOOGLE_ADID_STATUS_NONE;
        }
        if("00000000-0000-0000-0000-000000000000".equalsIgnoreCase(id)){
            return GOOGLE_ADID_STATUS_INACTIVE;
        }
        return GOOGLE_ADID_STATUS_AVAILABLE;
    }

    public static final String SDK_VERSION = "1.1.9";


    private static final String CONFIG_UUID = "CONFIG_UUID";

    /**
     * Created on first use and stored, so later calls return the same value until reGenerateUUID
     * replaces it.
     */
    public String getUUID() {
        String val = getConfigValue(CONFIG_UUID);
        if(TextUtils.isEmpty(val)){
            val = UUID.randomUUID().toString();
            setConfigValue(CONFIG_UUID, val);
        }
        return val;
    }

    public String reGenerateUUID(){
        setConfigValue(CONFIG_UUID, UUID.randomUUID().toString());
        // Reads the new value back through getUUID, which returns what was just stored.
        return getUUID();
    }

    public void setIPBasedCCode(String ccode){
        setConfigValue(CONFIG_IP_BASED_CCODE, ccode);
    }
    public String getIPBasedCCode(){
        return getConfigValue(CONFIG_IP_BASED_CCODE);
    }

    public String getUserAgent(){
        String ua = getConfigValue(CONFIG_USERAGENT);
        // WebView may only be created on the main thread, so a call from any other thread returns
        // the cached agent, or null if none has been stored yet.
        if(TextUtils.isEmpty(ua) && Looper.getMainLooper() == Looper.myLooper()){
            try {
                ua = new WebView(mContext).getSettings().getUserAgentString();
                // The result is cached, so the WebView is built at most once while the value stays
                // stored.
                setConfigValue(CONFIG_USERAGENT, ua);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        return ua;
    }
}
