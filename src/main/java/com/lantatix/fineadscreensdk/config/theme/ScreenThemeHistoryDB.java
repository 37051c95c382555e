/*
 * Stores each applied theme as a JSON row keyed by hashKey, together with the time it was applied.
 * Reads order the rows by appliedTime descending and parse each one back with Gson, so the first
 * row is always the current theme. Saving an existing key replaces its row with a new time, which
 * moves that theme to the top. A single helper on the application context serves all callers.
 */
package com.lantatix.fineadscreensdk.config.theme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import themehistory.ThemeHistoryItem;

/**
 * The lock-screen themes the user applied, newest first; the newest is the current theme. An
 * entry is kept once per key: applying it again moves it to the top.
 */
public class ScreenThemeHistoryDB extends SQLiteOpenHelper {
    private static final String TABLE = "theme_history";
    private static ScreenThemeHistoryDB instance;

    private ScreenThemeHistoryDB(Context context) {
        super(context, "screen_theme_history.db", null, 1);
    }

    public static synchronized ScreenThemeHistoryDB getInstance(Context context) {
        if (instance == null) instance = new ScreenThemeHistoryDB(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // hashKey being the primary key is what lets CONFLICT_REPLACE overwrite a reapplied theme
        // instead of adding a duplicate.
        db.execSQL("CREATE TABLE " + TABLE + " (hashKey TEXT PRIMARY KEY, json TEXT, appliedTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the theme under its key as the current one. */
    public void addHistory(ThemeHistoryItem item) {
        item.setHashKey(item.getHashKey());
        // The timestamp decides the order. For example, applying A at t1, B at t2 and A again at
        // t3 leaves rows A(t3) and B(t2), and A is current.
        item.appliedTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("hashKey", item.hashKey);
        // query parses this column back into a ThemeHistoryItem with Gson.
        values.put("json", item.toString());
        values.put("appliedTime", item.appliedTime);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<ThemeHistoryItem> loadHistory() {
        return query(null, null, null);
    }

    /** The current theme, or null while none was applied. */
    public ThemeHistoryItem getRecentHistory() {
        // A limit of "1" with newest-first ordering returns only the current theme, and an empty
        // table gives null.
        List<ThemeHistoryItem> items = query(null, null, "1");
        return items.isEmpty() ? null : items.get(0);
    }

    /** Forgets the theme and deletes its kept picture. */
    public void deleteThemeByKey(String key) {
        // Rows are read before deleting so the stored picture paths are still known. Items without
        // a thumbImage are skipped.
        for (ThemeHistoryItem item : query("hashKey=?", new String[]{key}, null)) {
            if (item.thumbImage != null) new File(item.thumbImage).delete();
        }
        getWritableDatabase().delete(TABLE, "hashKey=?", new String[]{key});
    }

    /** The stored themes matching the selection, newest first, at most limit of them (null: all). */
    private List<ThemeHistoryItem> query(String selection, String[] args, String limit) {
        List<ThemeHistoryItem> items = new ArrayList<ThemeHistoryItem>();
        Gson gson = new Gson();
        // The cursor is closed by try-with-resources. Only the json column is read, and
        // appliedTime is used only for sorting.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args, null, null, "appliedTime DESC", limit)) {
            while (cursor.moveToNext()) items.add(gson.fromJson(cursor.getString(0), ThemeHistoryItem.class));
        }
        return items;
    }
}
