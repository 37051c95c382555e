/*
 * Key/value store kept in one SQLite table on top of Sqlite3. The constructor opens the database
 * file and creates the table with a primary-key column and a text value column. The getters,
 * setter and deleteConfig then read and write single rows through the inherited mDb. Each of these
 * methods is synchronized on the instance, which keeps setConfigValue's
 * lookup-then-insert-or-update from interleaving with other calls on the same object.
 */
package com.lantatix.core.util;

import com.lantatix.common.util.Sqlite3;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

public class FineSimpleDB extends Sqlite3 {

    // [DB]
    public static final String TAG = FineSimpleDB.class.getSimpleName();
    public static final String COMMON_DB_NAME = "fine_common_db";

    public String tableName;
    private static final String COLUMN_KEY 		= "_key";
    private static final String COLUMN_VALUE 	= "_value";
    public static final String[] COLUMNS = {COLUMN_KEY, COLUMN_VALUE};

    public FineSimpleDB(Context context, String dbName, String tableName) {
        super(context, Sqlite3.makeDBFilePath(context, dbName), null);
        mContext = context;
        this.tableName = tableName;

        // If open fails, the table is not created. Later reads then fail inside their try blocks
        // and return null or the default.
        if(!open()){
            return;
        }

        // The table name is spliced into the SQL inside quotes rather than bound as a parameter.
        String[] sqlList = {
                "CREATE TABLE IF NOT EXISTS '" + this.tableName + "' ('" + COLUMN_KEY + "' VARCHAR(50) PRIMARY KEY  NOT NULL , '" + COLUMN_VALUE + "' TEXT)"
        };
        for(String o : sqlList){
            String sql = (String)o;
            execSQL(sql);
        }
    }

    public final synchronized void closeCursor(Cursor cursor) {
        if(cursor==null)return;
        try {
            cursor.close();
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    public final synchronized void deleteConfig(String key) {
        if(TextUtils.isEmpty(key))return;
        try {
            if(mDb==null)return;

            Logger.e("FineNoticeManager", "deleteConfig : "+key);
            mDb.delete(this.tableName, "_key = ? ", new String[]{key});
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * A stored "1500" gives 1500. A missing row or an unparsable value such as "abc" gives
     * defValue.
     */
    public final synchronized long getConfigLongValue(String key, long defValue) {
        long longValue = defValue;

        String value = getConfigValue(key);

        if(!TextUtils.isEmpty(value)) {
            try {
                longValue = Long.valueOf(value);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        return longValue;
    }

    /**
     * Returns null when no row matches or the query throws. The cursor is closed in finally on
     * every path.
     */
    public final synchronized String getConfigValue(String key) {
        String value = null;
        Cursor cursor=null;
        try {
            cursor = mDb.query(this.tableName, COLUMNS, "_key = ?", new String[]{key}, null, null, null);
            if(cursor!=null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }finally{
            closeCursor(cursor);
        }

        return  value;
    }


    /**
     * An empty key or value is silently ignored, so clearing an entry needs deleteConfig. An
     * existing non-empty value leads to an update by key; otherwise a new row is inserted.
     */
    public final synchronized void setConfigValue(String key, String value) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))return;

        String dbValue = getConfigValue(key);

        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);

        try {

            if(TextUtils.isEmpty(dbValue)){
                mDb.insert(this.tableName, null, values);
            }else{
                mDb.update(this.tableName, values, "_key = ? ", new String[]{key});
            }
            Logger.e("FineNoticeManager", "setConfigValue )) key : " + key + " / value : " + value);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

}
