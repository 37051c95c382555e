/*
 * Wraps one SQLite file, used as a single shared store reached through getDatabase. Most methods
 * are typed accessors over the tb_setting key/value table. Booleans are stored as "1"/"0" and
 * numbers as decimal text, and every read falls back to its default when the key is absent, null
 * or unreadable. Both word tables share one schema keyed by (m_id, category_id). tb_cache holds
 * entries keyed by (type, key) with an expiry time that doDeleteExpireCacheData sweeps. Every
 * access to the file goes through a method synchronized on the instance, so calls from several
 * threads run one at a time.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.lantatix.core.util.Logger;
import com.lantatix.fineadscreensdk.config.Constants;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.data.CacheData;
import com.ralvarel.english.data.WordData;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings store: one SQLite file with a key/value table for every switch of the lock
 * screen (lock, notification, screen, setup, clipboard and score values), the words the user
 * studies (tb_word, tb_conversation) and a cache of dictionary answers with expiry times.
 */
public class SettingsDatabase extends SQLiteOpenHelper {

    public static final String DB_NAME = "fine_settings.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which only creates missing tables.
     */
    public static final int DB_VERSION = 1;

    public static final String TABLE_SETTING = "tb_setting";
    public static final String TABLE_CACHE = "tb_cache";
    public static final String TABLE_WORD = "tb_word";
    public static final String TABLE_CONVERSATION = "tb_conversation";

    /** Runs counted in one period before a penalty starts, the period, and the penalty. */
    public static final int PROPER_RUN_COUNT = 10;
    /**
     * The three values are 10 runs, 10 minutes and 30 minutes, read by isOverProperRunCount,
     * isInProperRunPeriod and setRunPenaltyPeriod.
     */
    public static final long PROPER_RUN_PERIOD_MILLIS = 10 * 60 * 1000L;
    public static final long RUN_PENALTY_MILLIS = 30 * 60 * 1000L;
    /** A copied word is offered to the dictionary for this long. */
    public static final long CLIP_VALID_MILLIS = 10 * 60 * 1000L;

    /**
     * Set by getDatabase only after the file opens; it stays null while opening fails.
     */
    public static SettingsDatabase instance;

    public final Context context;

    public SettingsDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * The shared store, or null when it can't be opened.
     */
    public static synchronized SettingsDatabase getDatabase(Context context) {
        if (instance == null && context != null) {
            try {
                // The application context is kept because the helper lives as long as the process;
                // an activity context would be held past that activity's life.
                Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                SettingsDatabase database = new SettingsDatabase(app);
                // Opening now makes a broken file fail here, where it is caught. The method then
                // returns null and a later call retries, instead of caching an unusable helper.
                database.getWritableDatabase();
                instance = database;
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return instance;
    }

    /**
     * Closes and reopens the file, so that a file copied over it is read.
     */
    public synchronized void reInstance() {
        // close drops the open connection. getWritableDatabase then opens the file again and runs
        // onOpen, so missing settings tables are recreated.
        close();
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SETTING + " (key TEXT PRIMARY KEY, value TEXT)");
        // One cache row per (type, key); ttl is the expiry time in epoch millis, and 0 means it
        // never expires.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CACHE + " (type INTEGER, key TEXT, value TEXT, ttl INTEGER, PRIMARY KEY(type, key))");
        createWordTable(db, TABLE_WORD);
        createWordTable(db, TABLE_CONVERSATION);
    }

    private static void createWordTable(SQLiteDatabase db, String table) {
        // Both word tables get the same columns. (m_id, category_id) is the key, so the same id
        // can appear under different categories. memorized defaults to 0 and correct to
        // WordData.NONE.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (m_id INTEGER, category_id INTEGER, category INTEGER, word_type INTEGER,"
                + " word TEXT, phonetics TEXT, mean TEXT, example_org TEXT, example_trans TEXT,"
                + " memorized INTEGER DEFAULT 0, correct INTEGER DEFAULT " + WordData.NONE + ", PRIMARY KEY(m_id, category_id))");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs after every open. Each CREATE uses IF NOT EXISTS, so calling onCreate again changes
        // nothing when the tables already exist; a read-only open skips it because it cannot
        // write.
        super.onOpen(db);
        // A word DB copied over the file may lack the settings tables.
        if (!db.isReadOnly()) onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades only add missing tables; existing rows and columns are kept as they are.
        onCreate(db);
    }

    // ------------------------------------------------------------------ values

    public synchronized String getValue(String key, String defaultValue) {
        // A missing row, a stored null or a failed query all return defaultValue.
        try (Cursor cursor = getReadableDatabase().query(TABLE_SETTING, new String[]{"value"}, "key=?", new String[]{key}, null, null, null)) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return defaultValue;
    }

    public synchronized void setValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE overwrites the row with the same key, so each key holds one value.
        // Unlike getValue, errors from this write reach the caller.
        getWritableDatabase().insertWithOnConflict(TABLE_SETTING, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Only the exact text "1" is true. The default goes in as "1"/"0", so an absent key yields
        // it, while any other stored text reads as false.
        return "1".equals(getValue(key, defaultValue ? "1" : "0"));
    }

    public void setBoolean(String key, boolean value) {
        setValue(key, value ? "1" : "0");
    }

    public long getLong(String key, long defaultValue) {
        try {
            // A stored value that is not a whole number, such as "abc" or "1.5", yields
            // defaultValue.
            return Long.parseLong(getValue(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setLong(String key, long value) {
        setValue(key, String.valueOf(value));
    }

    // ------------------------------------------------------------------ lock

    public boolean isLockScreenEnabled() { return getBoolean("lock_screen_enabled", true); }

    public void enableLockScreen(boolean enable) { setBoolean("lock_screen_enabled", enable); }

    /** Whether a secure lock (PIN, pattern or button) guards the lock screen. */
    public boolean isLockEnable() { return getBoolean("lock_enabled", false); }

    public boolean isSystemLockFirst() { return getBoolean("system_lock_first", false); }

    /**
     * Stored as a long and narrowed to int.
     */
    public int getLockMethod() { return (int) getLong("lock_method", Constants.LOCK_METHOD_NONE); }

    public boolean isLockMethodButton() { return getLockMethod() == Constants.LOCK_METHOD_BUTTON; }

    public String getLockPassword() { return getValue("lock_password", ""); }

    public void enableLock(boolean enable) { setBoolean("lock_enabled", enable); }

    public void setLockMethod(int method) { setLong("lock_method", method); }

    public void setLockPassword(String password) { setValue("lock_password", password); }

    public boolean isShowHomeButtonAlert() { return getBoolean("show_home_button_alert", true); }

    public void setShowHomeButtonAlert(boolean show) { setBoolean("show_home_button_alert", show); }

    // ------------------------------------------------------------------ notification

    public boolean isNotificationEnabled() { return getBoolean("notification_enabled", true); }

    public void enableNotification(boolean enable) { setBoolean("notification_enabled", enable); }

    public void setEnableRecommendAPPNoti(boolean enable) { setBoolean("recommend_app_noti_enabled", enable); }

    // ------------------------------------------------------------------ screen

    public boolean isSlideEnabled() { return getBoolean("slide_enabled", true); }

    public boolean isBackkeyEnabled() { return getBoolean("backkey_enabled", true); }

    public boolean isCurtainNewsEnabled() { return getBoolean("curtain_news_enabled", true); }

    public boolean isOneNewsEnabled() { return getBoolean("one_news_enabled", true); }

    public boolean isQuickMenuEnabled() { return getBoolean("quick_menu_enabled", true); }

    /** The user's choice, else the system's 24-hour setting. */
    public boolean is24HoursMode() { return getBoolean("hours_24_mode", DateFormat.is24HourFormat(context)); }

    public boolean isSmartLockMode() { return getBoolean("smart_lock_mode", false); }

    /** Whether the user has chosen the smart lock mode either way. */
    public boolean isSetSmartLockMode() { return !TextUtils.isEmpty(getValue("smart_lock_mode", null)); }

    /**
     * After any call, isSetSmartLockMode returns true, even when enable is false, because "0" is
     * not empty.
     */
    public void setSmartLockMode(boolean enable) { setBoolean("smart_lock_mode", enable); }

    public boolean isScoreToastEnabled() { return getBoolean("score_toast_enabled", true); }

    public boolean isRunSetting() { return getBoolean("run_setting", false); }

    public void setRunSetting() { setBoolean("run_setting", true); }

    public boolean isDarkTheme() { return getBoolean("dark_theme", false); }

    // ------------------------------------------------------------------ setup

    /** True once the app was updated over an older install. */
    public boolean isUpdateUser() { return getBoolean("update_user", false); }

    /**
     * Only ever writes true; nothing in this class clears the flag.
     */
    public void setUpdateUser() { setBoolean("update_user", true); }

    public boolean isShowLockScreenInfo() { return getBoolean("show_lock_screen_info", false); }

    public void setShowLockScreenInfo(boolean show) { setBoolean("show_lock_screen_info", show); }

    public boolean isRunLockScreenInfo() { return getBoolean("run_lock_screen_info", false); }

    public void setRunLockScreenInfo(boolean run) { setBoolean("run_lock_screen_info", run); }

    public int getGlobalMode() { return (int) getLong("global_mode", 0); }

    public void setGolobalMode(int mode) { setLong("global_mode", mode); }

    // ------------------------------------------------------------------ clipboard, headset

    public boolean isPopupMenuEnabled() { return getBoolean("popup_menu_enabled", true); }

    public String getClipWord() { return getValue("clip_word", ""); }

    /**
     * Pairs with setClipTime; getClipData returns the word only while that time is recent.
     */
    public void setClipWord(String word) { setValue("clip_word", word); }

    public void setClipTime(long time) { setLong("clip_time", time); }

    /**
     * The word copied in the last CLIP_VALID_MILLIS, else an empty string.
     */
    public String getClipData() {
        // Example: a word copied 5 minutes ago has an age of 300000 ms and is returned. After 10
        // minutes and 1 ms, or with a clip_time in the future (negative age), the result is empty.
        // With no clip_time stored, the age is the whole epoch time, so the result is empty.
        long age = System.currentTimeMillis() - getLong("clip_time", 0);
        return age >= 0 && age <= CLIP_VALID_MILLIS ? getClipWord() : "";
    }

    public boolean isDenyShowSystemOverlayPopup() { return getBoolean("deny_system_overlay_popup", false); }

    public void setConnectedMicrophone(boolean connected) { setBoolean("connected_microphone", connected); }

    // ------------------------------------------------------------------ score and attendance

    public void addProperRunCount() { setLong("proper_run_count", getLong("proper_run_count", 0) + 1); }

    /**
     * Sets the count that addProperRunCount increments back to zero.
     */
    public void resetProperRunCount() { setLong("proper_run_count", 0); }

    public void setProperRunDate() { setLong("proper_run_date", System.currentTimeMillis()); }

    /** Whether now falls in the counting period that began at the last setProperRunDate. */
    public boolean isInProperRunPeriod() {
        // With no stored date, elapsed is the whole epoch time and the result is false; a stored
        // date in the future also gives false.
        long elapsed = System.currentTimeMillis() - getLong("proper_run_date", 0);
        return elapsed >= 0 && elapsed < PROPER_RUN_PERIOD_MILLIS;
    }

    /**
     * The comparison is strictly greater: 10 counted runs is not over, the 11th is.
     */
    public boolean isOverProperRunCount() { return getLong("proper_run_count", 0) > PROPER_RUN_COUNT; }

    /**
     * Stores the end time, not the start: now plus 30 minutes.
     */
    public void setRunPenaltyPeriod() { setLong("run_penalty_until", System.currentTimeMillis() + RUN_PENALTY_MILLIS); }

    /**
     * With nothing stored, the end time is 0 and the result is false.
     */
    public boolean isInRunPenaltyPeriod() { return System.currentTimeMillis() < getLong("run_penalty_until", 0); }

    public int getAttendanceComboCount() { return (int) getLong("attendance_combo", 0); }

    public void setAttendanceComboCount(int count) { setLong("attendance_combo", count); }

    public int getRegularAttendanceCount() { return (int) getLong("regular_attendance", 0); }

    public void setRegularAttendanceCount(int count) { setLong("regular_attendance", count); }

    public long getLastAttendanceDate() { return getLong("last_attendance_date", 0); }

    public void setLastAttendanceDate(long date) { setLong("last_attendance_date", date); }

    public WeeklyRankInfo getCurrentWeeklyRankInfo() {
        // A missing key or a stored null both read as null, so after
        // setCurrentWeeklyRankInfo(null) this returns null.
        String json = getValue("current_weekly_rank_info", null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            // Text that Gson can't parse into WeeklyRankInfo yields null rather than an exception.
            return new Gson().fromJson(json, WeeklyRankInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCurrentWeeklyRankInfo(WeeklyRankInfo info) {
        // Passing null writes a row with a null value, which getValue treats as absent.
        setValue("current_weekly_rank_info", info == null ? null : new Gson().toJson(info));
    }

    // ------------------------------------------------------------------ words

    /**
     * The words whose state is memorized (WordData.ALL for every state); limit 0 means all.
     */
    public List<WordData> getWordDataList(int memorized, int limit) {
        return getWordDataList(TABLE_WORD, memorized, limit);
    }

    public synchronized List<WordData> getWordDataList(String table, int memorized, int limit) {
        ArrayList<WordData> list = new ArrayList<WordData>();
        // WordData.ALL drops the filter; any other value must match the memorized column exactly.
        String selection = memorized == WordData.ALL ? null : "memorized=?";
        String[] args = memorized == WordData.ALL ? null : new String[]{String.valueOf(memorized)};
        // Rows come back in m_id order, and a limit of 0 or less returns every row. A failing
        // query leaves the list empty, or holding only the rows read before the failure, rather
        // than throwing.
        try (Cursor cursor = getReadableDatabase().query(table, null, selection, args, null, null, "m_id", limit > 0 ? String.valueOf(limit) : null)) {
            while (cursor.moveToNext()) {
                list.add(readWord(cursor));
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return list;
    }

    public synchronized int getWordDataListCount(int memorized) {
        String selection = memorized == WordData.ALL ? null : "memorized=?";
        String[] args = memorized == WordData.ALL ? null : new String[]{String.valueOf(memorized)};
        // Uses the same filter as getWordDataList but always counts tb_word; a failure returns 0.
        try (Cursor cursor = getReadableDatabase().query(TABLE_WORD, new String[]{"count(*)"}, selection, args, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return 0;
        }
    }

    public synchronized WordData getWordData(int id, int categoryId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_WORD, null, "m_id=? AND category_id=?",
                new String[]{String.valueOf(id), String.valueOf(categoryId)}, null, null, null)) {
            // Only the first row is read; the (m_id, category_id) key allows at most one.
            if (cursor.moveToFirst()) return readWord(cursor);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    /**
     * Stores the user's answer for a word: WordData.KNOWN, MEMORIZED or UN_MEMORIZED.
     */
    public synchronized void doSetMemorized(int id, int know, int categoryId) {
        ContentValues values = new ContentValues();
        values.put("memorized", know);
        // Updates the row in place; when no row matches, nothing is written and no error is
        // raised.
        getWritableDatabase().update(TABLE_WORD, values, "m_id=? AND category_id=?", new String[]{String.valueOf(id), String.valueOf(categoryId)});
    }

    /**
     * Writes the words into table, replacing rows with the same id and category.
     */
    public synchronized void doUpdateWordData(String table, List<WordData> list) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction covers the whole list, so all the rows are written together. If any
        // insert throws, setTransactionSuccessful is skipped and endTransaction rolls every row
        // back.
        db.beginTransaction();
        try {
            for (WordData word : list) {
                ContentValues values = new ContentValues();
                values.put("m_id", word.m_id);
                values.put("category_id", word.getCategoryID());
                values.put("category", word.getCategory());
                values.put("word_type", word.getWordType());
                values.put("word", word.getWord());
                values.put("phonetics", word.getPhonetics());
                values.put("mean", word.getRawMean());
                values.put("example_org", word.getExampleOrg());
                values.put("example_trans", word.getExampleTrans());
                values.put("memorized", word.memorized);
                values.put("correct", word.correct);
                // Replaces any row with the same (m_id, category_id), so that row's old memorized
                // and correct values give way to those in word.
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static WordData readWord(Cursor cursor) {
        WordData word = new WordData();
        // getColumnIndexOrThrow throws when a column is missing, and the callers' catch turns that
        // into an empty list or null.
        word.m_id = cursor.getInt(cursor.getColumnIndexOrThrow("m_id"));
        word.memorized = cursor.getInt(cursor.getColumnIndexOrThrow("memorized"));
        word.correct = cursor.getInt(cursor.getColumnIndexOrThrow("correct"));
        word.setCategoryID(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
        word.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("category")));
        word.setWordType(cursor.getInt(cursor.getColumnIndexOrThrow("word_type")));
        word.setWord(cursor.getString(cursor.getColumnIndexOrThrow("word")));
        word.setPhonetics(cursor.getString(cursor.getColumnIndexOrThrow("phonetics")));
        word.setMean(cursor.getString(cursor.getColumnIndexOrThrow("mean")));
        word.setExampleOrg(cursor.getString(cursor.getColumnIndexOrThrow("example_org")));
        word.setExampleTrans(cursor.getString(cursor.getColumnIndexOrThrow("example_trans")));
        return word;
    }

    // ------------------------------------------------------------------ cache

    /**
     * Stores data for (word, type) until expire (epoch millis, 0 for never); false when it can't
     * be written.
     */
    public synchronized boolean doSetCacheData(String word, String data, int type, long expire) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("key", word);
        values.put("value", data);
        values.put("ttl", expire);
        try {
            // insertWithOnConflict returns -1 on failure, which maps to false just like a thrown
            // exception.
            return getWritableDatabase().insertWithOnConflict(TABLE_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    public synchronized CacheData doGetCacheData(String word, int type) {
        // Returns the row even when its expiry has passed; expired rows go away only through
        // doDeleteExpireCacheData.
        try (Cursor cursor = getReadableDatabase().query(TABLE_CACHE, new String[]{"type", "key", "value", "ttl"}, "key=? AND type=?",
                new String[]{word, String.valueOf(type)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                CacheData data = new CacheData();
                data.type = cursor.getInt(0);
                data.key = cursor.getString(1);
                data.value = cursor.getString(2);
                data.ttl = cursor.getLong(3);
                return data;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public synchronized void doDeleteCacheData(String word, int type) {
        // Deleting an entry that isn't there does nothing.
        getWritableDatabase().delete(TABLE_CACHE, "key=? AND type=?", new String[]{word, String.valueOf(type)});
    }

    /**
     * Deletes the rows whose expiry has passed; rows stored with expiry 0 never expire.
     */
    public synchronized void doDeleteExpireCacheData() {
        // The comparison is strict, so a row whose ttl equals the current millisecond survives
        // this pass.
        getWritableDatabase().delete(TABLE_CACHE, "ttl>0 AND ttl<?", new String[]{String.valueOf(System.currentTimeMillis())});
    }
}
