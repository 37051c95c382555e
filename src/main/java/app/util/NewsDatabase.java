/*
 * Caches news data in a local SQLite database through one shared helper and one shared writable
 * handle, both created by createInstance and kept in static fields. The line, weather and category
 * news insert methods stamp the given row with the current time in last_update_time and replace
 * earlier rows of that kind. The check methods compare that time plus maxAgeSec against the clock
 * to decide whether a refresh is due. The get methods parse the stored JSON text with Gson into
 * model objects, and category rows carry an isEnable flag that insertCategoryList keeps across
 * list changes and setEnableCategory sets. Every data method is synchronized on the helper, calls
 * reopenIfClosed first and works on the static handle, so createInstance must have run before any
 * of them; failures inside their try blocks go to ErrorLogger.printStackTrace and the caller gets
 * the result built so far.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

import model.CategoryInfo;
import model.LineNews;
import model.NewsItem;
import model.VideoDataHolder;

public class NewsDatabase extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade only
     * acts when the old version is 1.
     */
    public final static int DATABASE_VERSION = 2;
    private final static String DATABASE = "chub_news.db";
    /**
     * Several queries below spell these table names out literally, so renaming a constant alone
     * does not change the name used in those queries.
     */
    private final static String CATEGORY_NEWS_DATA_DB = "CATEGORY_NEWS_DATA_DB";
    private final static String LINE_NEWS_DATA_DB = "LINE_NEWS_DATA_DB";
    private final static String WEATHER_NEWS_DATA_DB = "WEATHER_NEWS_DATA_DB";
    private final static String CATEGORY_LIST_DB = "CATEGORY_LIST_DB";
    /**
     * Both are written by createInstance; database may later be replaced by reopenIfClosed, and
     * every data method reads it instead of a handle of its own.
     */
    public static NewsDatabase instance;
    public static SQLiteDatabase database;
    /**
     * Opens nothing by itself; the data methods use the static database that createInstance fills,
     * not a handle belonging to this object.
     */
    public NewsDatabase(@Nullable Context context) {
        super(context, DATABASE, null, DATABASE_VERSION);
    }
    /**
     * Synchronized on the class, so concurrent first calls build only one helper, which keeps the
     * application context rather than the caller's context. Later calls ignore their context
     * argument and return the existing helper.
     */
    public static synchronized NewsDatabase createInstance(Context context) {
        if (instance == null) {
            instance = new NewsDatabase(context.getApplicationContext());
            // Opening the handle here runs onCreate or onUpgrade at once, so all schema work
            // happens during the first createInstance call.
            database = instance.getWritableDatabase();
        }
        return instance;
    }

    /**
     * If the handle has been closed, this gets a new writable handle from the helper.
     */
    public final synchronized void reopenIfClosed() {
        // A null handle is left null, so this only recovers after a close and cannot stand in for
        // createInstance.
        if (database != null && !database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    /**
     * Returns true when the cached panels for the category are absent or stale, meaning maxAgeSec
     * times 1000 plus last_update_time lies before now. Example: maxAgeSec 600 stored at time T
     * gives true once the clock passes T + 600000. An exception leaves the result false.
     */
    public synchronized boolean checkCategoryNewsUpdateTime(String categoryId) {
        reopenIfClosed();
        boolean result = false;
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT maxAgeSec, last_update_time FROM CATEGORY_NEWS_DATA_DB WHERE categoryId=?", new String[]{categoryId});
            if (cur != null && cur.getCount() > 0) {
                // If several rows match, the last one is used, the same row getCategoryNewsList
                // parses.
                cur.moveToLast();
                // maxAgeSec is in seconds and last_update_time in epoch milliseconds, so the age
                // is scaled to milliseconds before the two are added.
                long maxAge = cur.getInt(0) * 1000;
                long last_update_time = cur.getLong(1);
                if ((maxAge + last_update_time) < System.currentTimeMillis()) {
                    result = true;
                }
            } else {
                // No cached row for this category means a fetch is needed.
                result = true;
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        // Closed after the try so the cursor is released whether the query succeeded or threw.
        if (cur != null) cur.close();
        return result;
    }

    /**
     * Besides the age rule, line news also counts as stale when an enabled category was stamped
     * after the line news was stored, so a change of enabled categories forces a refresh even
     * within maxAgeSec.
     */
    public synchronized boolean checkLineNewsUpdateTime() {
        reopenIfClosed();
        boolean result = false;
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT maxAgeSec, last_update_time FROM LINE_NEWS_DATA_DB", null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToLast();
                long maxAge = cur.getInt(0) * 1000;
                long last_update_time = cur.getLong(1);

                if ((maxAge + last_update_time) < System.currentTimeMillis()) {
                    result = true;
                } else {
                    // Closed here because cur is reassigned just below and only the last cursor is
                    // closed at the end.
                    cur.close();
                    // Takes the newest last_update_time among enabled categories, a value written
                    // by the rebuild in insertCategoryList and by setEnableCategory.
                    cur = database.rawQuery("SELECT last_update_time FROM CATEGORY_LIST_DB WHERE isEnable = 1 ORDER BY last_update_time DESC LIMIT 1", null);
                    // If no category is enabled the cursor is empty, getLong below throws into the
                    // catch, and the result stays false.
                    cur.moveToFirst();
                    long categoryListUpdateTime = cur.getLong(0);

                    // Example: line news stored at time 1000 and a category enabled at time 2000
                    // give true even though maxAgeSec has not yet passed.
                    if (last_update_time < categoryListUpdateTime) {
                        result = true;
                    }
                }

            } else {
                result = true;
            }

        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (cur != null) cur.close();

        return result;
    }

    /**
     * Same age rule as the category check, applied to the last row of the weather table; an empty
     * table means a refresh is due.
     */
    public synchronized boolean checkWeatherNewsUpdateTime() {
        reopenIfClosed();
        boolean result = false;
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT maxAgeSec, last_update_time FROM WEATHER_NEWS_DATA_DB", null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToLast();
                long maxAge = cur.getInt(0) * 1000;
                long last_update_time = cur.getLong(1);

                if ((maxAge + last_update_time) < System.currentTimeMillis()) {
                    result = true;
                }

            } else {
                result = true;
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (cur != null) cur.close();

        return result;
    }

    /**
     * Clears every cached line-news row, so the next checkLineNewsUpdateTime returns true and
     * getLineNewsList returns an empty list.
     */
    public synchronized void deleteLineNews() {
        try {
            reopenIfClosed();
            database.delete(LINE_NEWS_DATA_DB, null, null);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Reads columns by position, so it depends on the order in onCreate: 1 categoryId, 2
     * categoryName, 3 isEnable; only an isEnable of exactly 1 reads as enabled.
     */
    public synchronized ArrayList<CategoryInfo> getAllCategoryList() {
        reopenIfClosed();
        ArrayList<CategoryInfo> categoryArray = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT * FROM " + CATEGORY_LIST_DB, null);
            if (cur != null && cur.getCount() > 0) {
                // moveToNext from the position before the first row visits every row once.
                while (cur.moveToNext()) {
                    CategoryInfo categoryInfo = new CategoryInfo();
                    categoryInfo.setCategoryId(cur.getString(1));
                    categoryInfo.setCategoryName(cur.getString(2));
                    categoryInfo.setEnable(cur.getInt(3) == 1);
                    categoryArray.add(categoryInfo);
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (cur != null) cur.close();
        return categoryArray;
    }

    /**
     * Flattens the last stored panels JSON for the category into one list. Each panel has a type
     * and an items array. NEWS panels give one NewsItem per element of an item's contents array,
     * except NEWS_POPPIN items, which give one NewsItem holding only the url, and NEWS_VIDEO
     * items, which give one VideoDataHolder, a NewsItem subtype, built from the raw item. AD
     * panels give one NewsItem per item that has a type, and panels of other types add nothing.
     */
    public synchronized ArrayList<NewsItem> getCategoryNewsList(String categoryId) {
        reopenIfClosed();
        ArrayList<NewsItem> newsArray = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT panels FROM CATEGORY_NEWS_DATA_DB WHERE categoryId=?", new String[]{categoryId});
            if (cur != null && cur.getCount() > 0) {
                cur.moveToLast();
                String contents = cur.getString(0);
                Gson gson = new Gson();
                // A missing category row returns the empty list; a null or malformed panels value
                // ends in the outer catch, also with an empty list.
                JsonArray categoriesNewsJsonArr = gson.fromJson(contents, JsonArray.class);
                Iterator<JsonElement> iterator = categoriesNewsJsonArr.iterator();

                while (iterator.hasNext()) {
                    // Nested try blocks let a malformed panel, item or content entry be skipped
                    // while the rest of the list is still built.
                    try {
                        JsonElement jsonElement = iterator.next();
                        JsonObject itemGroupElement = jsonElement.getAsJsonObject();
                        String panelType = itemGroupElement.get("type").getAsString();
                        JsonArray newsJsonArr = itemGroupElement.getAsJsonArray("items");
                        Iterator<JsonElement> iterator1 = newsJsonArr.iterator();
                        while (iterator1.hasNext()) {
                            try {
                                JsonElement next = iterator1.next();
                                JsonObject newsElement = next.getAsJsonObject();
                                if ("NEWS".equals(panelType)) {
                                    String contentsType = newsElement.get("type").getAsString();

                                    if ("NEWS_POPPIN".equals(contentsType)) {
                                        JsonObject data = newsElement.get("data").getAsJsonObject();
                                        // A POPPIN item without data.url adds nothing, and the
                                        // continue below still keeps it out of the contents
                                        // parsing.
                                        if (data != null && data.has("url")) {
                                            NewsItem newsItem = new NewsItem();
                                            newsItem.setPanelType(panelType);
                                            newsItem.setContentsType(contentsType);
                                            String url = data.get("url").getAsString();
                                            newsItem.setNewsUrl(url);
                                            newsArray.add(newsItem);
                                        }
                                        continue;
                                    }

                                    if ("NEWS_VIDEO".equals(contentsType)) {
                                        VideoDataHolder videoDataHolder = new VideoDataHolder();
                                        videoDataHolder.setVideoData(newsElement);
                                        newsArray.add(videoDataHolder);
                                        continue;
                                    }

                                    // Any other NEWS item type expands into one NewsItem per
                                    // element of contents, each tagged with the panel and item
                                    // types; fields absent from an element are left unset.
                                    JsonArray jsonArray = newsElement.getAsJsonArray("contents");
                                    Iterator<JsonElement> iterator2 = jsonArray.iterator();

                                    while (iterator2.hasNext()) {
                                        try {
                                            JsonElement newsObj = iterator2.next();
                                            JsonObject elem = newsObj.getAsJsonObject();
                                            NewsItem newsItem = new NewsItem();
                                            newsItem.setPanelType(panelType);
                                            newsItem.setContentsType(contentsType);
                                            if (elem.has("title")) {
                                                newsItem.setNewsTitle(elem.get("title").getAsString());
                                            }
                                            if (elem.has("thumbnail")) {
                                                newsItem.setThumbnail(elem.get("thumbnail").getAsString());
                                            }
                                            if (elem.has("thumbnail144")) {
                                                newsItem.setThumbnail144(elem.get("thumbnail144").getAsString());
                                            }
                                            if (elem.has("author")) {
                                                newsItem.setAuthor(elem.get("author").getAsString());
                                            }
                                            if (elem.has("contentsPubTime")) {
                                                newsItem.setContentsPubTime(elem.get("contentsPubTime").getAsString());
                                            }
                                            if (elem.has("categoryName")) {
                                                newsItem.setCategoryName(elem.get("categoryName").getAsString());
                                            }
                                            if (elem.has("id")) {
                                                newsItem.setNewsId(elem.get("id").getAsInt());
                                            }
                                            if (elem.has("isVideo")) {
                                                newsItem.setVideo(elem.get("isVideo").getAsBoolean());
                                            }
                                            if (elem.has("content")) {
                                                newsItem.setNewsContents(elem.get("content").getAsString());
                                            }
                                            if (elem.has("url")) {
                                                newsItem.setNewsUrl(elem.get("url").getAsString());
                                            }
                                            // Separate try so a non-numeric playTimeSec drops only
                                            // that field and the item is still added.
                                            try {
                                                // 커스텀 속성으로서 video 의 재생 시간을 전달받음
                                                if (elem.has("playTimeSec")) {
                                                    int playTimeSec = elem.get("playTimeSec").getAsInt();
                                                    newsItem.setPlayTimeSec(playTimeSec);
                                                }
                                            } catch (Exception e) {
                                                ErrorLogger.printStackTrace(e);
                                            }
                                            newsArray.add(newsItem);
                                        } catch (Exception e) {
                                            ErrorLogger.printStackTrace(e);
                                        }
                                    }
                                } else if ("AD".equals(panelType) && newsElement.has("type")) {
                                    String contentsType = newsElement.get("type").getAsString();
                                    NewsItem adItem = new NewsItem();
                                    adItem.setPanelType(panelType);
                                    adItem.setContentsType(contentsType);
                                    String placement = null;
                                    if (newsElement.has("placement")) {
                                        placement = newsElement.get("placement").getAsString();
                                    }
                                    // A missing or empty placement falls back by ad type:
                                    // AD_BANNER and AD_BANNER_BIG map to banner_news, AD_WIDEVIEW
                                    // to wide_news, and any other type keeps the null or empty
                                    // value it had.
                                    if (TextUtils.isEmpty(placement)) {
                                        if ("AD_BANNER".equals(contentsType) || "AD_BANNER_BIG".equals(contentsType))
                                            placement = "banner_news";
                                        else if ("AD_WIDEVIEW".equals(contentsType))
                                            placement = "wide_news";
                                    }
                                    adItem.setPlacement(placement);
                                    newsArray.add(adItem);
                                }
                            } catch (Exception e) {
                                ErrorLogger.printStackTrace(e);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (cur != null) cur.close();
        return newsArray;
    }

    /**
     * Returns id and name of categories whose isEnable is 1; the returned objects are not given an
     * isEnable value.
     */
    public synchronized ArrayList<CategoryInfo> getEnableCategory() {
        reopenIfClosed();
        ArrayList<CategoryInfo> categoryArray = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT categoryId, categoryName FROM " + CATEGORY_LIST_DB + " WHERE isEnable = 1", null);
            while (cur.moveToNext()) {
                CategoryInfo categoryInfo = new CategoryInfo();
                categoryInfo.setCategoryId(cur.getString(0));
                categoryInfo.setCategoryName(cur.getString(1));
                categoryArray.add(categoryInfo);
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (cur != null) cur.close();
        return categoryArray;
    }

    /**
     * Builds one LineNews for each element of the last stored contents array that has a non-empty
     * title, and every entry gets that row's rollingCycleMillis.
     */
    public synchronized ArrayList<LineNews> getLineNewsList() {
        reopenIfClosed();
        ArrayList<LineNews> newsArray = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT rollingCycleMillis, contents FROM " + LINE_NEWS_DATA_DB, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToLast();
                String contents = cur.getString(1);
                Gson gson = new Gson();
                JsonArray newsJsonArr = gson.fromJson(contents, JsonArray.class);
                for (int i = 0; i < newsJsonArr.size(); i++) {
                    JsonObject obj = newsJsonArr.get(i).getAsJsonObject();
                    // A missing title, author or url throws here or below; with no per-entry try
                    // this ends the whole loop in the outer catch, returning only the entries
                    // built so far.
                    String title = obj.get("title").getAsString();
                    if (!TextUtils.isEmpty(title)) {
                        LineNews news = new LineNews();
                        news.setTitle(title);
                        // Takes the first key present in the order icon, thumbnail144, thumbnail;
                        // a present but empty key ends the search and leaves no image url.
                        if (obj.has("icon")) {
                            String thumbPath = obj.get("icon").getAsString();

                            if (!TextUtils.isEmpty(thumbPath)) {
                                news.setImageUrl(thumbPath);
                            }
                        } else if (obj.has("thumbnail144")) {
                            String thumbPath = obj.get("thumbnail144").getAsString();
                            if (!TextUtils.isEmpty(thumbPath)) {
                                news.setImageUrl(thumbPath);
                            }
                        } else if (obj.has("thumbnail")) {
                            String thumbPath = obj.get("thumbnail").getAsString();
                            if (!TextUtils.isEmpty(thumbPath)) {
                                news.setImageUrl(thumbPath);
                            }
                        }

                        news.setAuthor(obj.get("author").getAsString());
                        news.setLinkUrl(obj.get("url").getAsString());


                        try {
                            // If reading the column fails, the entry falls back to 5000.
                            news.setRollingCycleMillis(cur.getInt(0));
                        } catch (Exception e) {
                            ErrorLogger.printStackTrace(e);
                            news.setRollingCycleMillis(5000);
                        }

                        newsArray.add(news);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (cur != null) cur.close();
        return newsArray;
    }

    /**
     * Unlike the other readers there is no row-count check: on an empty table getString fails and
     * the catch returns an empty list. Each entry is tagged with contents type weather and, beyond
     * the fields read for category news, may carry urlSecondary and layoutType.
     */
    public synchronized ArrayList<NewsItem> getWeatherNewsList() {
        reopenIfClosed();
        ArrayList<NewsItem> newsArray = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT contents FROM " + WEATHER_NEWS_DATA_DB, null);
            cur.moveToLast();
            String contents = cur.getString(0);
            Gson gson = new Gson();

            JsonArray jsonArray = gson.fromJson(contents, JsonArray.class);
            for (JsonElement e : jsonArray) {
                try {
                    JsonObject jsonObject = e.getAsJsonObject();
                    NewsItem newsItem = new NewsItem();
                    newsItem.setContentsType("weather");
                    if (jsonObject.has("title")) {
                        newsItem.setNewsTitle(jsonObject.get("title").getAsString());
                    }
                    if (jsonObject.has("thumbnail")) {
                        newsItem.setThumbnail(jsonObject.get("thumbnail").getAsString());
                    }
                    if (jsonObject.has("thumbnail144")) {
                        newsItem.setThumbnail144(jsonObject.get("thumbnail144").getAsString());
                    }
                    if (jsonObject.has("author")) {
                        newsItem.setAuthor(jsonObject.get("author").getAsString());
                    }
                    if (jsonObject.has("contentsPubTime")) {
                        newsItem.setContentsPubTime(jsonObject.get("contentsPubTime").getAsString());
                    }
                    if (jsonObject.has("categoryName")) {
                        newsItem.setCategoryName(jsonObject.get("categoryName").getAsString());
                    }
                    if (jsonObject.has("id")) {
                        newsItem.setNewsId(jsonObject.get("id").getAsInt());
                    }
                    if (jsonObject.has("isVideo")) {
                        newsItem.setVideo(jsonObject.get("isVideo").getAsBoolean());
                    }
                    if (jsonObject.has("content")) {
                        newsItem.setNewsContents(jsonObject.get("content").getAsString());
                    }
                    if (jsonObject.has("url")) {
                        newsItem.setNewsUrl(jsonObject.get("url").getAsString());
                    }
                    if (jsonObject.has("urlSecondary")) {
                        newsItem.setUrlSecondary(jsonObject.get("urlSecondary").getAsString());
                    }
                    try {
                        // 커스텀 속성으로서 video 의 재생 시간을 전달받음
                        if (jsonObject.has("playTimeSec")) {
                            int playTimeSec = jsonObject.get("playTimeSec").getAsInt();
                            newsItem.setPlayTimeSec(playTimeSec);
                        }
                    } catch (Exception exception) {
                        ErrorLogger.printStackTrace(exception);
                    }
                    // layoutType sits outside the inner try, so a non-numeric value drops the
                    // whole entry through the per-entry catch.
                    if (jsonObject.has("layoutType")) {
                        int layoutType = jsonObject.get("layoutType").getAsInt();
                        newsItem.setLayoutType(layoutType);
                    }
                    newsArray.add(newsItem);
                } catch (Exception e1) {
                    ErrorLogger.printStackTrace(e1);
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (cur != null) cur.close();
        return newsArray;
    }

    /**
     * Stores a fetched category list while keeping the enabled choices. On an empty table every
     * incoming category is inserted enabled. Otherwise the table is rewritten only when the count
     * differs or some position has a different id or name; when nothing differs the table,
     * including its isEnable flags, is left untouched.
     */
    public synchronized void insertCategoryList(ArrayList<ContentValues> dataList) {
        reopenIfClosed();

        // A null list is ignored, but an empty list against a non-empty table counts as a change
        // and leaves the table empty.
        if (dataList == null) {
            return;
        }
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT * FROM " + CATEGORY_LIST_DB, null);

            if(cur != null && cur.getCount() > 0) {
                ArrayList<ContentValues> dataStore = new ArrayList<>();

                // DB 내 카테고리 리스트
                while (cur.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    // Column positions follow onCreate; last_update_time is not copied because
                    // only id, name and flag are compared or restored.
                    cv.put("categoryId", cur.getString(1));
                    cv.put("categoryName", cur.getString(2));
                    cv.put("isEnable", cur.getInt(3));
                    dataStore.add(cv);
                }

                boolean isModifiedCategoryList = false;

                // 카테고리 리스트가 아예 바뀜
                if(dataList.size() != dataStore.size()) {
                    isModifiedCategoryList = true;
                } else {
                    // Comparison is by position, so the same categories in a new order count as
                    // modified. Example: old [a, b] against new [b, a] triggers the rebuild.
                    for (int i = 0 ; i < dataList.size(); i++) {
                        ContentValues newCv = dataList.get(i);
                        ContentValues oldCv = dataStore.get(i);
                        // 카테고리 ID, 또는 이름이 바뀜
                        if(!newCv.getAsString("categoryId").equals(oldCv.getAsString("categoryId")) ||
                                !newCv.getAsString("categoryName").equals(oldCv.getAsString("categoryName"))) {
                            isModifiedCategoryList = true;
                            break;
                        }
                    }
                }

                // 전체 데이터를 비활성 상태로 다시 넣고, 기존 카테고리 ID 는 다시 활성화
                if(isModifiedCategoryList) {
                    // Rebuild: all new categories start disabled with one shared timestamp. Then
                    // every id that was enabled in the old table is enabled again.
                    database.delete(CATEGORY_LIST_DB, null, null);

                    long updateTime = System.currentTimeMillis();

                    for (ContentValues dataElement : dataList) {
                        // These puts change the caller's ContentValues objects as well as the
                        // stored rows.
                        dataElement.put("isEnable", 0);
                        dataElement.put("last_update_time", updateTime);
                        database.insert(CATEGORY_LIST_DB, null, dataElement);
                    }

                    ContentValues enableData = new ContentValues();
                    enableData.put("isEnable", 1);

                    for(ContentValues selectedCategory : dataStore) {
                        Integer wasEnabled = selectedCategory.getAsInteger("isEnable");
                        if (wasEnabled == null || wasEnabled != 1) {
                            continue;
                        }
                        // Old ids missing from the new list match no row, so those choices are
                        // dropped; re-enabled rows keep the shared timestamp set during the
                        // rebuild.
                        database.update(CATEGORY_LIST_DB, enableData, "categoryId=?", new String[] {selectedCategory.getAsString("categoryId")});
                    }
                }



            } else {
                // First fill: every category starts enabled, and these puts also change the
                // caller's objects; last_update_time is left to the column default unless the
                // caller set it.
                for (ContentValues selectedCategoryElement : dataList) {
                    selectedCategoryElement.put("isEnable", 1);
                    database.insert(CATEGORY_LIST_DB, null, selectedCategoryElement);
                }

            }

        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (cur != null) cur.close();
    }

    /**
     * Replaces the cached panels of one category: rows with that categoryId are deleted before the
     * new row goes in, so writes through here keep at most one row per category. Values lacking
     * panels or categoryId are ignored, and maxAgeSec comes from the caller's values.
     */
    public synchronized void insertCategoryNewsList(ContentValues newValues) {
       reopenIfClosed();

        if(newValues == null || newValues.size() <= 0) {
            return;
        }

        try {
            String contentsJson = newValues.getAsString("panels");
            if (TextUtils.isEmpty(contentsJson)) {
                return;
            }

            String categoryId = newValues.getAsString("categoryId");
            if(TextUtils.isEmpty(categoryId)) {
                return;
            }

            database.delete(CATEGORY_NEWS_DATA_DB, "categoryId = ?", new String[]{categoryId});
            // Stamps the caller's ContentValues; checkCategoryNewsUpdateTime measures the row's
            // age from this time.
            newValues.put("last_update_time",  System.currentTimeMillis());
            database.insert(CATEGORY_NEWS_DATA_DB, null, newValues);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Unlike the weather and category inserts, contents is not checked, so any non-null values
     * clear every line-news row before being inserted.
     */
    public synchronized void insertLineNewsList(ContentValues newValues) {
        try {
            reopenIfClosed();
            if (newValues == null) return;
            database.delete(LINE_NEWS_DATA_DB, null, null);
            newValues.put("last_update_time",  System.currentTimeMillis());
            database.insert(LINE_NEWS_DATA_DB, null, newValues);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * A missing or empty contents value leaves the existing weather row in place.
     */
    public synchronized void insertWeatherNewsList(ContentValues newValues) {
        reopenIfClosed();
        if(newValues == null || newValues.size() <= 0) {
            return;
        }

        try {
            String contentsJson = newValues.getAsString("contents");
            if (TextUtils.isEmpty(contentsJson)) {
                return;
            }
            // Delete then insert keeps a single weather row, which both weather readers reach with
            // moveToLast.
            database.delete(WEATHER_NEWS_DATA_DB, null, null);
            newValues.put("last_update_time",  System.currentTimeMillis());
            database.insert(WEATHER_NEWS_DATA_DB, null, newValues);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Runs once when the database file is created. The category list readers index columns by
     * position, so the column order here is part of their contract. The three news tables carry
     * maxAgeSec in seconds for the check methods, and every table has a last_update_time in epoch
     * milliseconds written by the insert methods.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + LINE_NEWS_DATA_DB +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, maxAgeSec INTEGER, rollingCycleMillis INTEGER, contents TEXT, last_update_time INTEGER);");
        db.execSQL("CREATE TABLE " + WEATHER_NEWS_DATA_DB +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, maxAgeSec INTEGER, rollingCycleMillis INTEGER, contents TEXT, last_update_time INTEGER);");
        db.execSQL("CREATE TABLE " + CATEGORY_NEWS_DATA_DB +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryId TEXT, maxAgeSec INTEGER, panels TEXT, last_update_time INTEGER);");
        db.execSQL("CREATE TABLE " + CATEGORY_LIST_DB +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryId TEXT, categoryName TEXT, isEnable INTEGER, last_update_time INTEGER);");

    }

    /**
     * Only the step from version 1 exists: it adds last_update_time to the category list with
     * default 0, so old rows read as stamped at epoch zero and never on their own make
     * checkLineNewsUpdateTime report stale. Any other old version does nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion == 1) {
            db.execSQL("ALTER TABLE " + CATEGORY_LIST_DB + " ADD COLUMN last_update_time INTEGER DEFAULT 0");
        }
    }

    /**
     * Makes exactly the given ids enabled: every row is cleared first, then each listed id is set
     * to 1 with one shared timestamp, so line news stored before this call becomes stale in
     * checkLineNewsUpdateTime. Unknown ids match nothing, and a null or empty list changes
     * nothing, so this never disables every category.
     */
    public synchronized void setEnableCategory(ArrayList<String> categoryIds) {
        reopenIfClosed();

        if(categoryIds == null || categoryIds.isEmpty()) {
            return;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("isEnable", 0);
            database.update(CATEGORY_LIST_DB, cv, null, null);

            cv.remove("isEnable");
            cv.put("isEnable", 1);
            // The same ContentValues now carries both the flag and the timestamp, so each enabled
            // row is stamped in the same update.
            cv.put("last_update_time", System.currentTimeMillis());

            for (String categoryId : categoryIds) {
                database.update(CATEGORY_LIST_DB, cv, "categoryId=?", new String[] {categoryId});
            }

        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }
}
