/*
 * Fetches category lists and several kinds of news from a remote service, caches each result in a
 * local database, and reports the outcome to one shared listener. Each request method builds a
 * JSON body with the default locale, the app key and the section code, then enqueues an
 * asynchronous Retrofit call. When the HTTP reply succeeds and its "resultCode" is 200, the
 * handler parses the "data" object, writes rows through NewsDatabase, and calls onSuccess; every
 * other path calls onFailure. Results reach callers only through these database writes and the
 * listener, so the listener should be set with setOnCHubResponseListener before a request is made.
 */
package ads.network;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.hub.FontManager;
import app.util.ErrorLogger;
import app.util.NewsDatabase;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finechubsdk.network.CHubNetworkClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import model.CategoryInfo;
import app.listener.CategoryNewsListener;

public class NewsRepository {
    /**
     * Created once in the constructor; every response handler writes its parsed rows here.
     */
    public final NewsDatabase database;
    /**
     * One listener shared by all four request methods, so overlapping requests notify the same
     * object with no hint of which request finished. It may be null; every notification checks for
     * null first.
     */
    public CategoryNewsListener callback;

    public NewsRepository(Context context) {
        // The database instance is obtained before any request can run, because response handlers
        // use it without a null check.
        database = NewsDatabase.createInstance(context);

        // ResourceLoader is set up with the same context; the constructor keeps no reference to
        // it.
        ResourceLoader.createInstance(context);
    }

    /**
     * 카테고리 요청 데이터
     */
    public void requestCategory(String sectionCode){
        // Starts as null so that a failure while building the body skips the network call and
        // reaches the onFailure branch at the end of the method.
        JsonObject requestObj = null;
        try {
            requestObj = new JsonObject();
            // Locale.toString gives language and country joined by an underscore, such as "ko_KR"
            // or "en_US".
            requestObj.addProperty("locale"							, Locale.getDefault().toString());
            requestObj.addProperty("appKey"							, FontManager.getAppKey());
            requestObj.addProperty("sectionCode"				    , sectionCode);
        }catch (Exception e){
            ErrorLogger.printStackTrace(e);
        }

        if(requestObj != null){
            try {
                // enqueue returns at once and the reply is handled later, so this method ends
                // before any database write or listener call happens.
                CHubNetworkClient.getInstance().getService().getCategoryRepositories(requestObj)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {
                                    // A failed HTTP status, an empty body or a JSON null body all
                                    // go straight to onFailure without touching the database.
                                    if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull()) {

                                        JsonObject obj = response.body();
                                        // If "resultCode" is missing, get returns null and
                                        // getAsInt throws; the outer catch then logs it and
                                        // reports onFailure.
                                        if (obj != null && !obj.isJsonNull() && obj.get("resultCode").getAsInt() == 200) {

                                            try {
                                                ArrayList<ContentValues> itemList = new ArrayList<>();

                                                // A missing "data" or "categories" key throws here
                                                // and is handled by the catch below, which reports
                                                // onFailure.
                                                JsonObject dataObj = obj.get("data").getAsJsonObject();

                                                JsonArray sectionsArray = dataObj.get("categories").getAsJsonArray();

                                                for (int i = 0; i < sectionsArray.size(); i++) {
                                                    // Each entry is parsed in its own try, so one entry
                                                    // lacking "categoryId" or "categoryName" is skipped
                                                    // while the others are still kept.
                                                    try {
                                                        JsonObject sectionObj = sectionsArray.get(i).getAsJsonObject();
                                                        ContentValues values = new ContentValues();
                                                        values.put("categoryId", sectionObj.get("categoryId").getAsString());
                                                        values.put("categoryName", sectionObj.get("categoryName").getAsString());

                                                        itemList.add(values);
                                                    } catch (Exception e) {
                                                        ErrorLogger.printStackTrace(e);
                                                    }
                                                }

                                                // If every entry was skipped, or the array was
                                                // empty, nothing is written and the listener gets
                                                // onFailure.
                                                if (itemList.size() > 0) {
                                                    // The whole list is handed to the database in one
                                                    // call, only after all entries have been parsed.
                                                    getDatabase().insertCategoryList(itemList);

                                                    if (getCallback() != null) {
                                                        getCallback().onSuccess();
                                                    }
                                                } else {
                                                    if (getCallback() != null) {
                                                        getCallback().onFailure();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                ErrorLogger.printStackTrace(e);

                                                if (getCallback() != null) {
                                                    getCallback().onFailure();
                                                }
                                            }
                                        } else {
                                            if (getCallback() != null) {
                                                getCallback().onFailure();
                                            }
                                        }
                                    } else {
                                        if (getCallback() != null) {
                                            getCallback().onFailure();
                                        }
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);

                                    if (getCallback() != null) {
                                        getCallback().onFailure();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                ErrorLogger.printStackTrace(t);
                                if (getCallback() != null) {
                                    getCallback().onFailure();
                                }
                            }
                        });
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);

                // Reached when the service or the call cannot be created; the field is read
                // directly here, which is the same value getCallback returns.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }else{
            // Only reached when building the request body threw.
            if(callback != null){
                callback.onFailure();
            }
        }
    }

    /**
     * 카테고리 뉴스 불러오기
     */
    public void requestCategoryNews(String sectionCode, String category) {

        JsonObject requestObj = null;
        try {
            requestObj = new JsonObject();
            requestObj.addProperty("locale"							, Locale.getDefault().toString());
            requestObj.addProperty("appKey"							, FontManager.getAppKey());
            requestObj.addProperty("sectionCode"				    , sectionCode);

            // The "category" key is sent only for a real category. For example, "sports" adds
            // "category":"sports", while "home", "" or null leaves the key out, so the server gets
            // the section-wide request.
            if (!TextUtils.isEmpty(category) && !"home".equals(category)) {
                requestObj.addProperty("category", category);

            }
        }catch (Exception e){
            ErrorLogger.printStackTrace(e);
        }

        if(requestObj != null){
            try {
                CHubNetworkClient.getInstance().getService().getContentsTabNewsRepositories(requestObj)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {
                                    if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull()) {

                                        JsonObject obj = response.body();
                                        // The "resultCode" check works as in requestCategory: a
                                        // missing key throws and ends in onFailure.
                                        if (!obj.isJsonNull() && obj.get("resultCode").getAsInt() == 200) {

                                            try {
                                                JsonObject dataObj = obj.get("data").getAsJsonObject();

                                                JsonArray contentsArray = dataObj.get("panels").getAsJsonArray();

                                                // An empty "panels" array counts as a failure and
                                                // writes nothing.
                                                if (contentsArray != null && contentsArray.size() > 0) {

                                                    ContentValues values = new ContentValues();
                                                    // The category argument is stored as given, so
                                                    // "home" or null is saved as the row key even though
                                                    // it was not sent to the server.
                                                    values.put("categoryId", category);
                                                    // "maxAgeSec" is required; if it is absent, getAsInt
                                                    // throws and the catch below reports onFailure
                                                    // without saving the panels.
                                                    values.put("maxAgeSec", dataObj.get("maxAgeSec").getAsInt());
                                                    // The whole panels array is stored as one serialized
                                                    // JSON string, not as separate rows.
                                                    values.put("panels", contentsArray.toString());

                                                    getDatabase().insertCategoryNewsList(values);

                                                    if (getCallback() != null) {
                                                        getCallback().onSuccess();
                                                    }
                                                } else {
                                                    if (getCallback() != null) {
                                                        getCallback().onFailure();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                ErrorLogger.printStackTrace(e);

                                                if (getCallback() != null) {
                                                    getCallback().onFailure();
                                                }
                                            }
                                        } else {
                                            if (getCallback() != null) {
                                                getCallback().onFailure();
                                            }
                                        }
                                    } else {
                                        if (getCallback() != null) {
                                            getCallback().onFailure();
                                        }
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);

                                    if (getCallback() != null) {
                                        getCallback().onFailure();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // This path notifies the listener but does not log the Throwable.
                                if (getCallback() != null) {
                                    getCallback().onFailure();
                                }
                            }
                        });
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);

                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }


    /**
     * Passing null makes the two-argument overload fill the category list from the database.
     */
    public void requestLineNews(String sectionCode) {
        requestLineNews(sectionCode, null);
    }

    /**
     * 라인뉴스 불러오기
     */
    public void requestLineNews(String sectionCode, ArrayList<CategoryInfo> categoryList) {

        JsonObject requestObj = null;
        try {
            requestObj = new JsonObject();
            requestObj.addProperty("locale"							, Locale.getDefault().toString());
            requestObj.addProperty("appKey"							, FontManager.getAppKey());
            requestObj.addProperty("sectionCode"				    , sectionCode);

            // Only a null list is replaced with the enabled categories from the database; an empty
            // list passed in is kept as it is.
            if(categoryList == null){
                categoryList = getDatabase().getEnableCategory();
            }

            // With no categories, the "category" key is left out entirely. Otherwise the ids are
            // sent as an array; for example, ids "a" and "b" become "category":["a","b"].
            if (categoryList != null && !categoryList.isEmpty()) {
                JsonArray categories = new JsonArray();

                for (CategoryInfo categoryInfo : categoryList) {
                    categories.add(categoryInfo.getCategoryId());
                }
                requestObj.add("category", categories);
            }

            // Line news is always requested as non-video items sorted by "pop".
            requestObj.addProperty("isVideo"                , false);
            requestObj.addProperty("sort"                   , "pop");
        }catch (Exception e){
            ErrorLogger.printStackTrace(e);
        }

        if(requestObj != null){
            try {
                CHubNetworkClient.getInstance().getService().getContentsNewsRepositories(requestObj)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {
                                    if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull()) {

                                        JsonObject obj = response.body();

                                        if (obj != null && !obj.isJsonNull() && obj.get("resultCode").getAsInt() == 200) {

                                            try {
                                                JsonObject dataObj = obj.get("data").getAsJsonObject();

                                                boolean noNew = false;
                                                // The "no-news" flag is optional and counts as false
                                                // when absent.
                                                if (dataObj.has("no-news")) {
                                                    noNew = dataObj.get("no-news").getAsBoolean();
                                                }

                                                JsonArray contentsArray = null;

                                                ContentValues values = new ContentValues();

                                                if (noNew) {
                                                    // no new items: only the cache age is stored
                                                    values.put("maxAgeSec", dataObj.get("maxAgeSec").getAsInt());

                                                    // Only the age value is written, so previously
                                                    // cached line contents are not deleted on this path.
                                                    getDatabase().insertLineNewsList(values);

                                                    if (getCallback() != null) {
                                                        // The listener gets onFailure even though the
                                                        // database was updated, because no new contents
                                                        // arrived.
                                                        getCallback().onFailure();
                                                    }

                                                    return;
                                                } else {
                                                    if (dataObj.has("contents")) {
                                                        contentsArray = dataObj.get("contents").getAsJsonArray();

                                                        if (contentsArray != null && contentsArray.size() > 0) {


                                                            values.put("maxAgeSec", dataObj.get("maxAgeSec").getAsInt());
                                                            values.put("contents", contentsArray.toString());
                                                            // "rollingCycleMillis" is optional here and defaults
                                                            // to 5000 when absent, while "maxAgeSec" is required
                                                            // and throws if missing.
                                                            values.put("rollingCycleMillis", dataObj.has("rollingCycleMillis") ? dataObj.get("rollingCycleMillis").getAsInt() : 5000);

                                                            getDatabase().insertLineNewsList(values);

                                                            if (getCallback() != null) {
                                                                getCallback().onSuccess();
                                                            }

                                                            return;
                                                        } else {
                                                            // An empty "contents" array clears the cached line
                                                            // news so that stale items are not kept.
                                                            getDatabase().deleteLineNews();

                                                            if (getCallback() != null) {
                                                                getCallback().onFailure();
                                                            }

                                                            return;
                                                        }
                                                    } else {
                                                        getDatabase().deleteLineNews();

                                                        if (getCallback() != null) {
                                                            getCallback().onFailure();
                                                        }

                                                        return;
                                                    }
                                                }

                                            } catch (Exception e) {
                                                // A parse error reports onFailure but, unlike the
                                                // empty-contents paths, leaves the cached line news
                                                // in place.
                                                ErrorLogger.printStackTrace(e);

                                                if (getCallback() != null) {
                                                    getCallback().onFailure();
                                                }

                                                return;
                                            }
                                        } else {
                                            // A non-200 result code also clears the cache before
                                            // reporting onFailure.
                                            getDatabase().deleteLineNews();

                                            if (getCallback() != null) {
                                                getCallback().onFailure();
                                            }

                                            return;
                                        }
                                    } else {
                                        // An unsuccessful HTTP reply or an empty body clears the
                                        // cache as well.
                                        getDatabase().deleteLineNews();

                                        if (getCallback() != null) {
                                            getCallback().onFailure();
                                        }

                                        return;
                                    }
                                } catch (Exception e) {
                                    // An exception at this level, such as a missing "resultCode",
                                    // is only logged and reported; the cache is kept.
                                    ErrorLogger.printStackTrace(e);

                                    if (getCallback() != null) {
                                        getCallback().onFailure();
                                    }

                                    return;
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                ErrorLogger.printStackTrace(t);
                                // A network or transport failure clears the cached line news
                                // before notifying the listener.
                                getDatabase().deleteLineNews();

                                if (getCallback() != null) {
                                    getCallback().onFailure();
                                }
                            }
                        });
            } catch (Exception e) {
                // A synchronous error while creating or enqueuing the call does not clear the
                // cache.
                ErrorLogger.printStackTrace(e);

                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }


    public void requestWeatherNews(String sectionCode){
        JsonObject requestObj = null;
        try {
            requestObj = new JsonObject();
            requestObj.addProperty("locale"							, Locale.getDefault().toString());
            requestObj.addProperty("appKey"							, FontManager.getAppKey());
            requestObj.addProperty("sectionCode"				    , sectionCode);

            ArrayList<String> categoryList = new ArrayList<>();

            JsonArray categories = new JsonArray();
            // The category array is fixed to the single value "weather" and does not depend on the
            // database.
            categories.add("weather");
            requestObj.add("category", categories);

            requestObj.addProperty("sort"                   , "pop");
            // Up to 10 items are requested, sorted by "pop".
            requestObj.addProperty("count"                   , 10);
        }catch (Exception e){
            ErrorLogger.printStackTrace(e);
        }

        if(requestObj != null){
            try {
                // Weather news uses the same endpoint as line news, and only the request body
                // differs.
                CHubNetworkClient.getInstance().getService().getContentsNewsRepositories(requestObj)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {
                                    if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull()) {

                                        JsonObject obj = response.body();
                                        if (!obj.isJsonNull() && obj.get("resultCode").getAsInt() == 200) {

                                            try {
                                                JsonObject dataObj = obj.get("data").getAsJsonObject();

                                                // A missing "contents" key throws here and is
                                                // reported as onFailure.
                                                JsonArray contentsArray = dataObj.get("contents").getAsJsonArray();

                                                if (contentsArray != null && contentsArray.size() > 0) {

                                                    ContentValues values = new ContentValues();
                                                    values.put("maxAgeSec", dataObj.get("maxAgeSec").getAsInt());
                                                    values.put("contents", contentsArray.toString());
                                                    // Unlike requestLineNews, "rollingCycleMillis" is
                                                    // required here: if it is missing, the whole
                                                    // response is dropped and onFailure is reported.
                                                    values.put("rollingCycleMillis", dataObj.get("rollingCycleMillis").getAsInt());

                                                    // Weather results go into their own table, so they
                                                    // do not overwrite line news.
                                                    getDatabase().insertWeatherNewsList(values);

                                                    if (getCallback() != null) {
                                                        getCallback().onSuccess();
                                                    }
                                                } else {
                                                    if (getCallback() != null) {
                                                        getCallback().onFailure();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                ErrorLogger.printStackTrace(e);

                                                if (getCallback() != null) {
                                                    getCallback().onFailure();
                                                }
                                            }
                                        } else {
                                            if (getCallback() != null) {
                                                getCallback().onFailure();
                                            }
                                        }
                                    } else {
                                        if (getCallback() != null) {
                                            getCallback().onFailure();
                                        }
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);

                                    if (getCallback() != null) {
                                        getCallback().onFailure();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                ErrorLogger.printStackTrace(t);

                                if (getCallback() != null) {
                                    getCallback().onFailure();
                                }
                            }
                        });
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);

                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * The response callbacks use this accessor.
     */
    private NewsDatabase getDatabase() {
        return database;
    }

    /**
     * Replaces any earlier listener. Because handlers read the field only when a reply arrives, a
     * listener set after a request starts still receives that request's result, and setting null
     * silences it.
     */
    public void setOnCHubResponseListener(CategoryNewsListener callback) {
        this.callback = callback;
    }

    public CategoryNewsListener getCallback() {
        return callback;
    }
}
