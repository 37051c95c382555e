/*
 * Keeps one row per installed shortcut site in fennera_bacon.db; insertInstallIcon records the
 * site name and the install time in milliseconds.
 */
package com.fennera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The sites whose shortcut ("bacon") ads were installed on the home screen, with when.
 */
public class BaconDB extends SQLiteOpenHelper {

    public static final String DB_NAME = "fennera_bacon.db";
    public static final String TABLE = "tb_install_icon";

    public BaconDB(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (site_url TEXT PRIMARY KEY, site_name TEXT, install_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table and its rows as they are on upgrade.
        onCreate(db);
    }

    public void insertInstallIcon(String siteName, String siteUrl) {
        ContentValues values = new ContentValues();
        values.put("site_url", siteUrl);
        values.put("site_name", siteName);
        values.put("install_time", System.currentTimeMillis());
        // site_url is the primary key and CONFLICT_REPLACE is used, so installing the same URL
        // again replaces its row with the new name and time instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
