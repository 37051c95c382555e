/*
 * Talks to the theme server with JSON POST requests sent through a shared Volley queue. Each
 * request body starts from createBaseParams (app key plus language code) and is wrapped in
 * ApiRequest, and its reply is parsed with Gson. Search results go straight to the caller; the
 * reload methods store the parsed lists through ThemeDataManager and report only success or
 * failure. The app key is cached in a static field on first use and shared by all instances. If
 * building a request throws, the callback runs synchronously with a failure and nothing is queued;
 * otherwise it runs later from the Volley response.
 */
package theme;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;
import com.lantatix.util.VolleyHelper;
import com.google.gson.Gson;
import com.jalvano.feature.network.data.FineAppImageSearchResult;
import com.jalvano.feature.network.data.FineAppRankKeywordResult;
import com.jalvano.feature.network.data.FineAppRecommendThemeResult;
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

public class ThemePhotoClient {

    /**
     * ApiRequest calls this with exactly one of the two arguments non-null: the body on success,
     * or the VolleyError on failure.
     */
    public interface ResponseCallback2 {
        void onFineAppClientResponse(String result, VolleyError error);
    }

    public Context context;

    public static final String TYPE_GIF = "gif";
    public static final String TYPE_THEME = "screenTheme";

    public interface SendDoneCallback {
        void onSendToServerDone(boolean success);
    }

    /**
     * The two lists may be the shared static imageList instead of fresh copies, so changing them
     * would change that shared list.
     */
    public interface SearchDoneCallback {
        void onSearchDone(List<FineAppImageSearchResult.ImageObject> imageList, List<FineAppImageSearchResult.ImageObject> recommendedImages, FineAppImageSearchResult result, Throwable error);
    }

    /**
     * Fallback list passed to search callbacks; this class never adds to it.
     */
    public static final ArrayList<FineAppImageSearchResult.ImageObject> imageList = new ArrayList<>();

    /**
     * Fetched on the first construction or the first createBaseParams call and then reused for
     * every request, including requests from other instances.
     */
    public static String appKey = null;

    /**
     * Sends a JSON object as a POST body and routes the outcome to a ResponseCallback2.
     */
    public static class ApiRequest extends StringRequest {
        public final static String tag = ApiRequest.class.getSimpleName();

        public final byte[] bodyBytes;
        public final String jsonBody;

        public ApiRequest(String url, final JSONObject jObject, final ResponseCallback2 callback) throws Exception {
            // Method 1 is Volley's Request.Method.POST.
            super(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e(getLogTag(), "RES :" + response);
                    if (callback != null){
                        callback.onFineAppClientResponse(response, null);
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(getLogTag(), "ERROR :" + error.toString());
                    if (callback != null) {
                        callback.onFineAppClientResponse(null, error);
                    }
                }
            });
            // The body is serialized once here, so later changes to jObject are not sent; a null
            // jObject throws here, and callers treat that as a failed build.
            jsonBody = jObject.toString();
            bodyBytes = jObject.toString().getBytes("UTF-8");
        }

        @Override
        public String getBodyContentType() {
            return "application/json";
        }

        @Override
        public byte[] getBody() {
            // Logs the URL and the full body on every call, then returns the bytes prepared in the
            // constructor.
            LogUtil.e(tag, "SEND URL :" + getUrl());
            LogUtil.e(tag, "SEND DATA :" + jsonBody);
            return bodyBytes;
        }

        public static String getLogTag() {
            return tag;
        }

    }

    /** The theme server; the system property "theme.server" points it elsewhere (the stand-in server). */
    public static String server() {
        // Endpoint paths are appended directly to this value, so an override must end with a
        // slash, as the default does.
        return System.getProperty("theme.server", "https://api.theme-service.example/keyboard/");
    }

    public ThemePhotoClient(Context context) {
        this.context = context;
        // appKey is static, so only the first instance asks ConfigManager for it.
        if (appKey == null) {
            appKey = ConfigManager.getInstance(context).getAppKey();
        }
    }

    /**
     * Base Params
     */
    public static JSONObject createBaseParams(Context context) throws Exception {
        // The lookup is repeated here because this static method can run before any instance
        // exists.
        if (appKey == null) {
            appKey = ConfigManager.getInstance(context).getAppKey();
        }

        JSONObject jObject = new JSONObject();
        jObject.put("appKey", appKey);
        // Sends only the language of the default locale, lowercased, for example "en" for an
        // English locale; the country part is left out.
        jObject.put("langCode", Locale.getDefault().getLanguage().toLowerCase());

        return jObject;
    }

    /**
     * Holds the getInstance singleton; calling the constructor directly skips it but still shares
     * the static appKey and imageList.
     */
    public static ThemePhotoClient instance = null;

    /**
     * Locking on the class means the instance is created only once across threads; the application
     * context is stored, so the singleton does not keep a caller's Activity alive.
     */
    public static ThemePhotoClient getInstance(Context context) {
        synchronized (ThemePhotoClient.class) {
            if (instance == null) {
                instance = new ThemePhotoClient(context.getApplicationContext());
            }
            return instance;
        }
    }


    /**
     * return imageList
     */
    public static ArrayList getImageList() {
        // Returns the shared list itself, not a copy, as a raw ArrayList.
        return imageList;
    }

    /**
     * get photo list from server with param
     *
     * @param type
     * @param keyword
     * @param rowPerPage
     * @param onResultCallback
     */
    public final void searchImages(String type, String keyword, final int rowPerPage, final boolean isSearchStill, final boolean isSearchGif, final SearchDoneCallback onResultCallback) {
        // Stays null if building the body or the request throws; the check below turns that into
        // an immediate callback.
        Request<String> request = null;
        try {

            JSONObject jObject = createBaseParams(this.context);
            jObject.put("keyword", keyword);
            jObject.put("option", type);
            jObject.put("rowPerPage", rowPerPage);
            // Only the first page is requested; rowPerPage sets how many results it may hold.
            jObject.put("page", 1);
            jObject.put("includeGif", isSearchGif);
            jObject.put("includeStill", isSearchStill);
            //send jsonObject and set jsonRequest Object
            request = new ApiRequest(server() + "photoThemeImage/search/1.1", jObject, new ResponseCallback2() {
                @Override
                public void onFineAppClientResponse(String result, VolleyError error) {
                    // Both lists start as the shared fallback and are replaced only by copies of
                    // what the server returned, so after a network error the callback gets the
                    // fallback lists, a null result and the VolleyError.
                    ArrayList searchList = getImageList();
                    ArrayList recommandList = getImageList();
                    FineAppImageSearchResult objResult = null;
                    if (result != null) {
                        try {
                            // An empty body makes Gson return null and a malformed one throws;
                            // either way the fallback lists stay, and a null result arrives with a
                            // null error.
                            FineAppImageSearchResult dataSet = new Gson().fromJson(result, FineAppImageSearchResult.class);
                            objResult = dataSet;
                            if (dataSet != null) {
                                if (dataSet.images != null) {
                                    searchList = new ArrayList(dataSet.images);
                                }
                                if (dataSet.recommendedImages != null) {
                                    recommandList = new ArrayList(dataSet.recommendedImages);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (onResultCallback != null){
                        onResultCallback.onSearchDone(searchList, recommandList, objResult, error);
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building failed; the callback then runs synchronously on the calling
        // thread with the fallback lists.
        if (request == null) {
            if (onResultCallback != null){
                ArrayList searchList = getImageList();
                ArrayList recommandList = getImageList();
                onResultCallback.onSearchDone(searchList, recommandList, null, new Exception("Request is null"));
            }
            return;
        }

        // 5000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow search fails
        // after a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
        VolleyHelper.getInstace(context).addRequest(request);
    }

    /**
     * Method to get recommended photos, GIFs and banners from server
     */
    public void reloadPhotoThemeInfo(final SendDoneCallback onResultCallback) {
        ApiRequest request = null;
        try {
            JSONObject jObject = createBaseParams(this.context);
            jObject.put("option", TYPE_THEME);

            //send jsonObject and set jsonRequest Object
            request = new ApiRequest(server() + "photoThemeImage/main", jObject, new ResponseCallback2() {
                @Override
                public void onFineAppClientResponse(String result, VolleyError error) {
                    // Starts true and flips only on an exception: after a network error the result
                    // is null, Gson returns null for it, and the getData() call then throws, so
                    // every failure passes through the catch.
                    boolean bSuccess = true;
                    try {
                        FineAppThemePhotoInfoResult searchResult = new Gson().fromJson(result, FineAppThemePhotoInfoResult.class);
                        JSONArray jsonArrayStill = new JSONArray();
                        // A null anywhere in the getData() chain, or a null list, throws and turns
                        // the whole update into a failure.
                        for (FineAppImageSearchResult.ImageObject item : searchResult.getData().getRecommendedImages().getStill()) {
                            if (item != null) {
                                jsonArrayStill.put(item);
                            }
                        }
                        // Saved before the GIF and banner lists are read, so an exception later in
                        // this block leaves the new still list stored while the other two keep
                        // their old contents; an empty list is still saved over the old one and
                        // counts as success.
                        ThemeDataManager.getInstance(ThemePhotoClient.getContext(ThemePhotoClient.this)).saveRecommendPhotoStringJsonArray(jsonArrayStill);

                        JSONArray jsonArrayGif = new JSONArray();
                        for (FineAppImageSearchResult.ImageObject item : searchResult.getData().getRecommendedImages().getGif()) {
                            if (item != null) {
                                jsonArrayGif.put(item);
                            }
                        }
                        ThemeDataManager.getInstance(ThemePhotoClient.getContext(ThemePhotoClient.this)).saveRecommendGifStringJsonArray(jsonArrayGif);

                        JSONArray jsonArrayBanner = new JSONArray();
                        for (FineAppThemePhotoInfoResult.Banner item : searchResult.getData().getBanners()) {
                            if (item != null) {
                                jsonArrayBanner.put(item);
                            }
                        }
                        ThemeDataManager.getInstance(ThemePhotoClient.getContext(ThemePhotoClient.this)).savePromotionStringJsonArray(jsonArrayBanner);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bSuccess = false;
                    }
                    if (onResultCallback != null){
                        onResultCallback.onSendToServerDone(bSuccess);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request == null) {
            if (onResultCallback != null){
                onResultCallback.onSendToServerDone(false);
            }
            return;
        }
        // No retry policy is set here, so Volley's default applies, unlike in searchImages.
        VolleyHelper.getInstace(context).addRequest(request);
    }

    /**
     * 테마 추천
     *
     * @param type
     * @param start
     * @param count
     */
    public void reloadRecommendTheme(final String type, int start, int count, final SendDoneCallback onResultCallback) {
        ApiRequest request = null;
        try {
            // An empty type returns before any request is built, and the callback is not called in
            // that case.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            JSONObject jObject = createBaseParams(this.context);
            jObject.put("option", TYPE_THEME);
            jObject.put("imageCategory", type);
            // start and count are passed to the server unchanged.
            jObject.put("start", start);
            jObject.put("count", count);

            //send jsonObject and set jsonRequest Object
            request = new ApiRequest(server() + "photoThemeImage/recommend/get", jObject, new ResponseCallback2() {
                @Override
                public void onFineAppClientResponse(String result, VolleyError error) {
                    boolean bSuccess = false;
                    try {
                        FineAppRecommendThemeResult searchResult = new Gson().fromJson(result, FineAppRecommendThemeResult.class);
                        JSONArray jsonArray = new JSONArray();
                        for (FineAppImageSearchResult.ImageObject item : searchResult.getData().getImages()) {
                            if (item != null) {
                                jsonArray.put(item);
                            }
                        }
                        // Success needs at least one non-null image, so an empty reply keeps the
                        // stored list instead of overwriting it with nothing.
                        if (jsonArray.length() > 0) {
                            bSuccess = true;
                        }

                        if (bSuccess) {
                            // Only the exact string "still" goes to the photo list; every other
                            // type, including "Still", is saved as the GIF list.
                            if (type.equals("still")) {
                                ThemeDataManager.getInstance(ThemePhotoClient.getContext(ThemePhotoClient.this)).saveRecommendPhotoStringJsonArray(jsonArray);
                            } else {
                                ThemeDataManager.getInstance(ThemePhotoClient.getContext(ThemePhotoClient.this)).saveRecommendGifStringJsonArray(jsonArray);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onResultCallback != null){
                        onResultCallback.onSendToServerDone(bSuccess);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request == null) {
            if (onResultCallback != null){
                onResultCallback.onSendToServerDone(false);
            }
            return;
        }

        //add volley request to request wait list
        VolleyHelper.getInstace(context).addRequest(request);
    }

    /**
     * 테마 추천 Mix
     */
    public void reloadRecommendThemeForSearch(final SendDoneCallback onResultCallback) {
        ApiRequest request = null;
        try {
            JSONObject jObject = createBaseParams(this.context);
            jObject.put("option", TYPE_THEME);
            //send jsonObject and set jsonRequest Object

            request = new ApiRequest(server() + "photoThemeImage/recommend/mix", jObject, new ResponseCallback2() {
                @Override
                public void onFineAppClientResponse(String result, VolleyError error) {
                    boolean bSuccess = false;
                    try {
                        // Success requires a non-empty body that saves without throwing. On an
                        // error or an empty body the callback reports failure, like the other
                        // methods.
                        if (!TextUtils.isEmpty(result)) {
                            FineAppImageSearchResult dataSet = new Gson().fromJson(result, FineAppImageSearchResult.class);
                            // The stored value is the parsed object's toString() output, not the
                            // raw response; a body that parses to null throws here and counts as a
                            // failure.
                            ThemeDataManager.getInstance(ThemePhotoClient.getContext(ThemePhotoClient.this)).saveRecommendListForSearch(dataSet.toString());
                            bSuccess = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onResultCallback != null){
                        onResultCallback.onSendToServerDone(bSuccess);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request == null) {
            if (onResultCallback != null){
                onResultCallback.onSendToServerDone(false);
            }
            return;
        }
        VolleyHelper.getInstace(context).addRequest(request);
    }

    /**
     * Method to get theme Keyword from server
     */
    public void reloadThemeKeywordRankList(final SendDoneCallback onResultCallback) {
        ApiRequest request = null;
        try {
            JSONObject jObject = createBaseParams(this.context);
            jObject.put("option", TYPE_THEME);

            //send jsonObject and set jsonRequest Object
            request = new ApiRequest(server() + "themeKeyword/get", jObject, new ResponseCallback2() {
                @Override
                public void onFineAppClientResponse(String result, VolleyError error) {
                    boolean bSuccess = false;
                    try {
                        FineAppRankKeywordResult searchResult = new Gson().fromJson(result, FineAppRankKeywordResult.class);
                        JSONArray jsonArray = new JSONArray();
                        for (FineAppRankKeywordResult.KeywordItem item : searchResult.themeKeywordRank) {
                            // Each kept entry is rebuilt with only keyword and rankChange, so any
                            // other fields from the server are dropped; entries with an empty
                            // keyword are skipped, but a null entry throws and fails the whole
                            // list.
                            FineAppRankKeywordResult.KeywordItem themeKeywordInfo = new FineAppRankKeywordResult.KeywordItem();
                            if (!TextUtils.isEmpty(item.keyword)) {
                                themeKeywordInfo.setKeyword(item.keyword);
                                themeKeywordInfo.setRankChange(item.rankChange);

                                jsonArray.put(themeKeywordInfo);
                            }
                        }
                        // As in reloadRecommendTheme, the stored list is replaced only when at
                        // least one keyword survived.
                        if (jsonArray.length() > 0) {
                            bSuccess = true;
                        }
                        if (bSuccess) {
                            ThemeDataManager.getInstance(ThemePhotoClient.getContext(ThemePhotoClient.this)).saveThemeKeywordStringJsonArray(jsonArray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onResultCallback != null){
                        onResultCallback.onSendToServerDone(bSuccess);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request == null) {
            if (onResultCallback != null){
                onResultCallback.onSendToServerDone(false);
            }
            return;
        }
        VolleyHelper.getInstace(context).addRequest(request);
    }

    /**
     * PhotoSearch query 요청
     *
     * @param keyword
     */
    public void searchForTheme(String keyword, boolean isSearchStill, boolean isSearchGif, final SearchDoneCallback onResultCallback) {
        // Sets the option to TYPE_THEME and the page size to 100.
        searchImages(TYPE_THEME, keyword, 100, isSearchStill, isSearchGif, onResultCallback);
    }

    public static Context getContext(ThemePhotoClient themePhotoClient) {
        // Lets the anonymous callbacks reach the outer instance's context; for an instance from
        // getInstance this is the application context.
        return themePhotoClient.context;
    }

    /**
     * option is sent as given, so the caller chooses the content type being reported.
     */
    public void sendImageReport(String imageUrl, String option, String emailAddress, String reportCategory, String reportComment, final SendDoneCallback onResultCallback){
        ApiRequest request = null;
        try {

            JSONObject jObject = createBaseParams(this.context);
            jObject.put("imageUrl", imageUrl);
            jObject.put("emailAddress", emailAddress);
            jObject.put("reportCategory", reportCategory);
            jObject.put("reportComment", reportComment);
            jObject.put("option", option);

            //send jsonObject and set jsonRequest Object
            request = new ApiRequest(server() + "photoThemeImage/report", jObject, new ResponseCallback2() {
                @Override
                public void onFineAppClientResponse(String result, VolleyError error) {

                    boolean bSuccess = false;
                    try {
                        // Success needs a JSON body whose resultCode reads as 200; a null body,
                        // text that is not JSON, or a missing or non-numeric resultCode ends in
                        // the catch and reports failure.
                        JSONObject jsonObj = new JSONObject(result);
                        if (jsonObj.getInt("resultCode") == 200){
                            bSuccess = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onResultCallback != null){
                        onResultCallback.onSendToServerDone(bSuccess);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request == null) {
            if (onResultCallback != null){
                onResultCallback.onSendToServerDone(false);
            }
            return;
        }
        VolleyHelper.getInstace(context).addRequest(request);
    }
}
