package com.ralvarel.english.util;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.client.data.EventData;
import com.ralvarel.english.data.CacheData;
import com.ralvarel.english.translate.data.TransData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import database.SettingsDatabase;

/**
 * Singleton over SettingsDatabase cache rows keyed by (word, type). Values are stored as strings,
 * as JSON for every type except TYPE_COMMENT.
 */
public class CacheManager {
    private SettingsDatabase mUserDB = null; //실제 데이터 DB
    private static CacheManager mInstance = null;
    public static final int TYPE_WORD = 0;
    public static final int TYPE_EXAMPLE = 1;
    public static final int TYPE_CAST_NEWS = 2;
    public static final int TYPE_CAST_YOUTUBE = 3;
    public static final int TYPE_SEARCH_IMAGE = 4;
    public static final int TYPE_EVENT = 5;
    private static final int TYPE_COMMENT = 6;

    public static final String KEY_NEWS = "KEY_NEWS";     //News 정보는 캐쉬 시간을 다르게 적용 한다.
    public static final String KEY_YOUTUBE = "KEY_YOUTUBE";  //Youtube News 정보는 캐쉬 시간을 다르게 적용 한다.
    public static final String KEY_EVENT = "KEY_EVENT";     //Event 정보는 캐쉬 시간을 다르게 적용 한다.

    private static final String KEY_COMMENT = "KEY_COMMENT";     // 최근 댓글

    private CacheManager(Context context) {
        mUserDB = SettingsDatabase.getDatabase(context);
    }

    /**
     * Only the first caller's context reaches SettingsDatabase.getDatabase; contexts passed on
     * later calls are ignored.
     */
    public static CacheManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new CacheManager(context);

        return mInstance;
    }

    /**
     * cache 데이타 정보를 조회한다.
     *
     * @param word 조회할 단어 주소
     * @return 성공시 cache 데이타 정보 , 실패 또는 에러 발생시 null
     */
    public Object getCacheData(String word, int type) {
        // Expiry cleanup runs before every read, just as it does before every write.
        mUserDB.doDeleteExpireCacheData();
        CacheData data = mUserDB.doGetCacheData(word, type);

        if (data != null) {
            Gson gson = new Gson();
            try {
                // The return type depends on type: TransData for word and example, List<String>
                // for images, EventData for events, a raw String for comments. TYPE_CAST_NEWS and
                // TYPE_CAST_YOUTUBE return null even when a row exists.
                if (type == TYPE_WORD || type == TYPE_EXAMPLE) {
                    TransData transData = gson.fromJson(data.value, TransData.class);
                    return transData;

                } else if (type == TYPE_SEARCH_IMAGE) {
                    Type listType = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    List<String> resultList = gson.fromJson(data.value, listType);
                    return resultList;

                } else if (type == TYPE_EVENT) {
                    EventData eventData = gson.fromJson(data.value, EventData.class);
                    return eventData;

                } else if (type == TYPE_COMMENT) {
                    String comment = data.value;
                    return comment;
                }
                return null;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        return null;
    }

    public boolean isAddedAchievementComment(String userId, String comemnt) {
        try {
            // For TYPE_COMMENT getCacheData returns only a String or null, so this cast holds.
            String savedComment = (String) getCacheData(KEY_COMMENT + userId, TYPE_COMMENT);

            // No saved comment gives false. A null comemnt throws, is caught below and also gives
            // false.
            return comemnt.equalsIgnoreCase(savedComment);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * cache 데이타 정보를 저장 한다.
     *
     * @param word 저장할 단어 주소
     * @param data 저장할 단어 번역 정보
     * @param type cache data의 타입(0:Word,1:Sample)
     * @return 성공시 true , 실패 또는 에러 발생시 false
     */
    public boolean setCacheData(String word, TransData data, int type) {
        Gson gson = new Gson();
        String orgString = gson.toJson(data);
        return setCacheData(word, orgString, type);
    }

    public boolean setEventData(EventData resultData) {
        Gson gson = new Gson();
        String orgString = gson.toJson(resultData);

        // 현재시간기준 ttl 이 지나면 expire 한다.
        // (ttl 은 시간단위)
        long TTLMillisecond = resultData.getTTL() * 60L * 60L * 1000L;

        // This path goes through the three-argument overload, which still gives TYPE_EVENT a
        // 12-hour expiry.
        if (TTLMillisecond <= 0) {
            return setCacheData(KEY_EVENT, orgString, TYPE_EVENT);      //ttl 이 전달되지 않았으면 만료시간을 적용하지 않는다.
        } else {
            return setCacheData(KEY_EVENT, orgString, TYPE_EVENT, Calendar.getInstance().getTimeInMillis() + TTLMillisecond);
        }

    }

    public boolean setImageUrlCacheData(String subject, List<String> imageUrls, int type) {
        Gson gson = new Gson();
        String json = gson.toJson(imageUrls);
        return setCacheData(subject, json, type);
    }

    public boolean setLastAchievementComment(String userId, String comemnt) {
        // 60 * 60 * 1000 = 3,600,000 ms fits in int before it is added to the long time.
        long expire = System.currentTimeMillis() + 60 * 60 * 1000;  // 1시간
        return setCacheData(KEY_COMMENT + userId, comemnt, TYPE_COMMENT, expire);
    }

    /**
     * cache 데이타 정보를 저장 한다.
     *
     * @param word 저장할 단어 주소
     * @param data 저장할 단어 번역 정보
     * @param type cache data의 타입(0:Word,1:Sample)
     * @param expire 만료시간
     * @return 성공시 true , 실패 또는 에러 발생시 false
     */
    private boolean setCacheData(String word, String data, int type, long expire) {
        // An empty key or value is rejected before the database is touched.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(data))
            return false;

        // 기존 데이타가 있으면 삭제후 다시 등록
        mUserDB.doDeleteExpireCacheData();
        // Deleting before inserting keeps at most one row per (word, type).
        mUserDB.doDeleteCacheData(word, type);
        return mUserDB.doSetCacheData(word, data, type, expire);
    }

    private boolean setCacheData(String word, String data, int type) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(data))
            return false;

        // Word, example and image types are stored with expireTime 0.
        long expireTime = 0;
        Calendar calendar = Calendar.getInstance();

        if (type == TYPE_CAST_NEWS || type == TYPE_CAST_YOUTUBE) {
            calendar.add(Calendar.HOUR, 1);     // 1시간후 만료
            expireTime = calendar.getTimeInMillis();
        } else if (type == TYPE_EVENT) {
            calendar.add(Calendar.HOUR, 12);     // 12시간후 만료
            expireTime = calendar.getTimeInMillis();
        }

        // 기존 데이타가 있으면 삭제후 다시 등록
        mUserDB.doDeleteExpireCacheData();
        mUserDB.doDeleteCacheData(word, type);
        return mUserDB.doSetCacheData(word, data, type, expireTime);
    }
}
