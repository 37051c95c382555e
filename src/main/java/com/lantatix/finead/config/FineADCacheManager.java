/*
 * Key/value cache kept in one SQLite table, with an absolute expiry time in milliseconds per row,
 * where a ttl of 0 means the row never expires. Every read through queryCache first deletes the
 * expired rows, so callers never see stale values. Writes go through putCache, which reads the row
 * first and then inserts or updates it inside a transaction. Helpers build composite keys such as
 * "name_3" for numbered ads and store the installed package-name list as JSON that expires 24
 * hours after it is saved.
 */
package com.lantatix.finead.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.lantatix.core.util.Logger;
import com.lantatix.common.util.Sqlite3;
import com.lantatix.finead.data.FineADCache;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FineADCacheManager extends Sqlite3{

    public static final String TAG = FineADCacheManager.class.getSimpleName();

    public static FineADCacheManager instance = null;
    public static final String ADCACHE_DB_NAME = "ad_cache_db";

    /**
     * 24 hours in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    public static final long FINEADAPP_CHECK_TERM        = 1000L * 60L * 60L * 24L;		//App Data는 24시간마다 한 번 저장

    public static final String TB_CACHE                    = "tb_cache";

    public static final String KEY_EXTERNAL_IP               = "KEY_EXTERNAL_IP";

    private static final String KEY_APPLICATION_LIST          = "KEY_APPLICATION_LIST";

    /**
     * Column order matters: queryCache reads value at index 1 and ttl at index 2.
     */
    public static final String[] CACHE_COLUMNS             = { "key", "value", "ttl"};

    public static final String[] CREATE_TABLE_SQL = {
            "CREATE TABLE IF NOT EXISTS '" + TB_CACHE + "' ('key' TEXT  NOT NULL, " +
                    " 'value' TEXT, " +
                    " 'ttl' INTEGER )"
    };

    /**
     * FineADCacheManager 생성자
     * @param context
     * @param databasePath
     */
    public FineADCacheManager(Context context, String databasePath) {
        // When open fails, table creation is skipped, and getInstance then discards the instance.
        super(context, databasePath, null);

        if(!open()) //파일 및 폴더 생성 실패
            return;

        for(int i = 0 ; i < CREATE_TABLE_SQL.length ; i++){
            execSQL(CREATE_TABLE_SQL[i]);
        }
    }

    /**
     * Lazily builds a single shared instance. It returns null if the database cannot be opened,
     * and a later call tries again.
     */
    public static synchronized FineADCacheManager getInstance(final Context context){
        if(instance == null){
            instance = new FineADCacheManager(context, Sqlite3.makeDBFilePath(context, ADCACHE_DB_NAME));
            if(!instance.open())
                instance = null;
        }
        return instance;
    }

    public boolean deleteCacheData(String key){
        try{
            if(TextUtils.isEmpty(key))
                return false;

            // True only when at least one row matched the key and was deleted.
            if(mDb.delete(TB_CACHE, "key =? ", new String[] { key} ) > 0)
                return true;

        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * 만료된 Cache 데이터를 삭제
     * @return
     */
    public boolean doDeleteExpireCacheData(){
        try{
            //ttl이 0이 아니면서 만료일자가 초과된 값들은 포함해서 삭제
            String[] where = { Long.toString(System.currentTimeMillis())};

            // Compares ttl with the current time, e.g. now = 5000 deletes a row with ttl 4000 but
            // keeps rows with ttl 0 or 6000. Returns true only when something was removed.
            if(mDb.delete(TB_CACHE, "ttl != 0 and ttl < ?", where ) > 0)
                return true;

        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        return false;
    }
    /**
     * Cache에 저장된 광고데이터를 리턴
     *
     * @param key
     * @param num
     * @return
     */
    public synchronized FineADCache getADCacheData(final String key, final int num){
        // Numbered entries share one table through the composite key: "banner" and 3 become
        // "banner_3".
        String where = key + "_" + num;
        return getADCacheData(where);
    }

    public ArrayList<String> getApplicationData() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // When nothing is cached, queryCache returns null and getValue throws; the exception
            // is logged and the empty list is returned.
            FineADCache cacheData = getADCacheData(KEY_APPLICATION_LIST);

            Gson gson = new Gson();
            list = gson.fromJson(cacheData.getValue(), ArrayList.class);
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        return list;
    }
    /**
     * Cache에 광고 저장
     *
     * @param key
     * @param adNum - 광고 순번
     * @param data - 광고 정보
     * @param ttl - cache expired time
     * @return
     */
    public synchronized boolean setADCacheData(final String key, final int adNum, final String data, final long ttl){
        String where = key + "_" + adNum;
        return setADCacheData(where, data, ttl);
    }

    public synchronized boolean setApplicationData(List<ApplicationInfo> applicationList) {
        String value = null;
        try {
            ArrayList<String> list = new ArrayList<String>();
            // Only package names are kept, serialised as a JSON array.
            for (ApplicationInfo app: applicationList) {
                list.add(app.packageName);
            }
            Gson gson = new Gson();
            value = gson.toJson(list);

        }catch (Exception e){
            Logger.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            Logger.printStackTrace(e);
        }

        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // The list expires 24 hours after it is saved, after which reads will no longer find it.
        return putCache(KEY_APPLICATION_LIST, value, System.currentTimeMillis() + FINEADAPP_CHECK_TERM);
    }

    /**
     * Cache에 저장된 정보를 리턴
     *
     * @param key
     * @return
     */
    public synchronized FineADCache getADCacheData(final String key){
        // Going through queryCache means expired rows are purged first.
        return queryCache(key);
    }

    /**
     * Cache에 정보 저장
     *
     * @param key
     * @param data
     * @param ttl - cache expired time
     * @return
     */
    public synchronized boolean setADCacheData(final String key, final String data, long ttl){
        return putCache(key, data, ttl);
    }

    public final synchronized boolean putCache(String key, String value, long ttl){
        Logger.e(TAG,"DB SET VALUE :" + key);
        // Empty keys are refused with false.
        if(TextUtils.isEmpty(key))
            return false;

        try{
            if(TextUtils.isEmpty(key)){
                return deleteCacheData(key);
            }

            ContentValues values = new ContentValues();


            // The lookup also purges expired rows, so an expired entry is reinserted rather than
            // updated.
            FineADCache cache = queryCache(key);

            values.put("value", value);
            values.put("ttl", ttl);

            // The insert-or-update runs in a transaction. If setTransactionSuccessful is not
            // reached, endTransaction in the finally block rolls it back and the catch returns
            // false.
            mDb.beginTransactionNonExclusive();
            try {
                if(cache == null) {
                    values.put("key", key);
                    mDb.insert(TB_CACHE, null, values);
                }else{
                    mDb.update(TB_CACHE, values, "key =? ", new String[] { key});
                }

                mDb.setTransactionSuccessful();
            }
            finally {
                mDb.endTransaction();
            }

            return true;

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public final synchronized FineADCache queryCache(String key){
        FineADCache cache = null;
        Cursor cursor = null;
        String value = null;

        doDeleteExpireCacheData();
        try {
            if(key == null)
                return cache;

            //local data query
            try{
                // The key column is not unique, so the query is limited to one row and returns the
                // first match.
                cursor = mDb.query(TB_CACHE, CACHE_COLUMNS, "key =? " , new String[] { key}, null, null, null, "1");

                if(cursor != null){
                    if(cursor.moveToFirst()) {

                        value  = cursor.getString(1);
                        Logger.e(TAG, key + " :" + value);
                        long lTtl = cursor.getLong(2);
                        cache = new FineADCache(key, value, lTtl);

                    }

                }

            }catch(Exception e){
                e.printStackTrace();
            }

            return cache;

        } finally {
            // The cursor is closed on every path, including the null-key return and query
            // exceptions.
            closeCursor(cursor);
        }
    }

    public final void closeCursor(Cursor cursor){
        if(cursor == null)
            return;

        try{
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
