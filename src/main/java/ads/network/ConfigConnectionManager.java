/*
 * Fetches the app's remote configuration and writes it into AdConfigManager storage, falling back
 * to earlier or built-in settings when the fetch fails. requestHttpConfig posts the app key and
 * the device language and country. A reply counts as good only when HTTP succeeds and its
 * resultCode is 200; it then goes through saveConfig, which flattens the JSON into ContentValues
 * columns, and the listener's onSuccess follows. Every failure path ends in setFailureData, which
 * leaves an earlier saved config in place or, if none was ever saved, saves an embedded JSON
 * config chosen by language, and then calls the listener's onFailure. The listener must be set
 * through setOnConfigListener before requesting, since without it no request is made.
 */
package ads.network;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.hub.AdConfigManager;
import app.hub.FontManager;
import app.util.ErrorLogger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listener.ConfigListener;

public class ConfigConnectionManager {

    /**
     * Shared by both directions of the flow: all writes go through insertConfigData, and
     * setFailureData reads getLastSavedTime from it to tell whether a config was ever stored.
     */
    public final AdConfigManager storage;
    /**
     * Public and nullable; requestHttpConfig does nothing while it is null, and setFailureData
     * only calls it when it is set.
     */
    public ConfigListener listener;

    public ConfigConnectionManager(Context context) {
        storage = AdConfigManager.createInstance(context);
    }

    /**
     * Copies three required fields and five optional sections into one ContentValues row and
     * passes it to storage with the given force flag. An optional section that is missing, JSON
     * null or of the wrong JSON type is stored as null. Any exception, such as a missing required
     * key, is logged and nothing is written.
     */
    public final void saveConfig(JsonObject body, boolean isForceAfterFailure) {
        try {
            Gson gson = new Gson();
            String bgColor = null;
            String searchBarColor = null;
            // When colorConfigurations is an object, both bgColor and searchBarColor must be
            // present and non-null: get returns null for a missing key, and getAsString on null or
            // JsonNull throws, which aborts the whole save through the catch below.
            if (body.has("colorConfigurations") && !body.get("colorConfigurations").isJsonNull() && body.get("colorConfigurations").isJsonObject()) {
                JsonObject json = body.getAsJsonObject("colorConfigurations");
                bgColor = json.get("bgColor").getAsString();
                searchBarColor = json.get("searchBarColor").getAsString();
            }
            String hubIconUrls = null;
            if (body.has("hubIcons") && !body.get("hubIcons").isJsonNull() && body.get("hubIcons").isJsonArray()) {
                JsonArray json = body.getAsJsonArray("hubIcons");
                // The array is re-serialized with Gson into a JSON string column, so hubIcons
                // [{"hubIconUrl":"a"}] is stored as that same text; the news and ad arrays below
                // are handled the same way.
                hubIconUrls = gson.toJson(json);
            }
            String newsJson = null;
            if (body.has("newsConfigurations") && !body.get("newsConfigurations").isJsonNull() && body.get("newsConfigurations").isJsonArray()) {
                JsonArray json = body.getAsJsonArray("newsConfigurations");
                newsJson = gson.toJson(json);
            }
            String adJson = null;

            if (body.has("adConfigurations") && !body.get("adConfigurations").isJsonNull() && body.get("adConfigurations").isJsonArray()) {
                JsonArray json = body.getAsJsonArray("adConfigurations");
                adJson = gson.toJson(json);
            }

            ContentValues contentValues = new ContentValues();
            // These three keys are required: a missing key, a JSON null, or a configUpdateTerm
            // that can't be read as an int throws here and ends the save before storage is
            // touched.
            contentValues.put("gaKey", body.get("GAKey").getAsString());
            contentValues.put("appSearchUrl", body.get("appSearchUrl").getAsString());
            contentValues.put("configUpdateTerm", body.get("configUpdateTerm").getAsInt());

            // Null optional values are still put, so the row carries these column keys with null
            // values rather than leaving them out.
            contentValues.put("bgColor", bgColor);
            contentValues.put("searchBarColor", searchBarColor);
            contentValues.put("hubIcons", hubIconUrls);
            contentValues.put("newsConfigurations", newsJson);
            contentValues.put("adConfigurations", adJson);

            // isForceAfterFailure passes through unchanged: false for a live server reply from
            // requestHttpConfig, true for the embedded config saved by setFailureData.
            storage.insertConfigData(contentValues, isForceAfterFailure);

        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Returns at once without a listener, so no request and no fallback happen then. Otherwise the
     * call is asynchronous: this method returns right after enqueueing, and the outcome arrives in
     * the callbacks below.
     */
    public void requestHttpConfig() {
        if (listener == null) {
            return;
        }
        try {
            JsonObject json = new JsonObject();
            // The body carries the app key plus the default Locale's codes; for example, a Korean
            // device in Korea sends lcode "ko" and ccode "KR".
            json.addProperty("appKey", FontManager.getCHubKey());
            json.addProperty("lcode", Locale.getDefault().getLanguage());
            json.addProperty("ccode", Locale.getDefault().getCountry());

            ContentsHubClient p = ContentsHubClient.getInstance();
            p.getService().getConfigRepositories(json).enqueue(new Callback<JsonObject>() {
                @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // Success needs all four checks: HTTP 2xx, a body, a resultCode key, and
                        // resultCode 200. An HTTP 200 whose body says resultCode 500 still takes
                        // the failure path. A resultCode that can't be read as an int throws and
                        // reaches the catch, which calls setFailureData(false) instead.
                        if (!response.isSuccessful() || response.body() == null || !response.body().has("resultCode") || response.body().get("resultCode").getAsInt() != 200) {
                            // Server or HTTP rejections use force true, so a device with a saved
                            // config gets insertConfigData(null, false) before onFailure.
                            setFailureData(true);
                            // Logs the server's resultMsg when the body has a non-null, non-empty
                            // one. When the body has no resultMsg, only the HTTP status code is
                            // logged.
                            if (response.body() != null && response.body().has("resultMsg") && !response.body().get("resultMsg").isJsonNull()) {
                                String resultMsg = response.body().get("resultMsg").getAsString();
                                if (!TextUtils.isEmpty(resultMsg)) {
                                    ErrorLogger.e("ConfigConnectionManager", "resultMsg : " + resultMsg);
                                }
                            } else {
                                ErrorLogger.e("ConfigConnectionManager", "response code : " + response.code());
                            }
                        } else {
                            // saveConfig catches its own exceptions, so onSuccess follows even
                            // when the reply lacked a required key and nothing was stored.
                            saveConfig(response.body(), false);
                            listener.onSuccess();
                        }
                    } catch (Exception e) {
                        // Reached when reading the reply or the listener's onSuccess throws. Force
                        // is false here, so a device with a saved config keeps it without an
                        // insertConfigData call. If onSuccess itself threw, the listener then also
                        // receives onFailure.
                        setFailureData(false);
                        ErrorLogger.printStackTrace(e);
                    }
                }

                @Override public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport or conversion failures, such as no network or an unreadable body,
                    // use force true, like a server rejection.
                    setFailureData(true);
                    ErrorLogger.printStackTrace(t);
                }
            });
        } catch (Exception e) {
            // Synchronous errors while building the body or enqueueing the call land here, with
            // force false.
            setFailureData(false);
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Runs on every failure path and ends by calling onFailure when a listener is set. A
     * lastSavedTime above zero means a config was saved before; it is left as is, and
     * insertConfigData(null, false) is called only when isForceAfterFailure is true. With nothing
     * ever saved, the embedded config is saved with force true whatever the argument was, so
     * setFailureData(false) on a fresh install still writes it.
     */
    public void setFailureData(boolean isForceAfterFailure) {
        long lastSavedTime = storage.getLastSavedTime(); // config 가 현재까지 저장된 적 있는지 판별을 위해 마지막 저장시간 가져옴

        if (lastSavedTime > 0) {
            // 현재까지 성공적으로 저장된 config 가 있다면, 이전 저장된 config 로 실행되도록 처리
            if (isForceAfterFailure) storage.insertConfigData(null, false);
        } else {
            try {
                String mockData;

                // Korean-language devices get one embedded config and every other language gets
                // the other. The two differ in the search URL, the news request, and the ad
                // platform lists and ratios. The country is not checked, so "ko" with any country
                // takes this branch.
                if ("ko".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    mockData = "{\"GAKey\":\"YOUR_GA_TRACKING_ID\",\"hubIcons\":[{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/65b60535-80fc-4a54-a2e0-2666944e028f.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/c8938142-31ac-40a1-93d6-675f9144dda0.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/2b7f877f-9f5b-4ce4-a69e-a9bc03ee7639.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/678c1771-7c19-428d-90ea-714a4dfa3390.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/6a817f27-2e51-43ab-9868-a331efb7c58e.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/cb0f11b8-e22d-4eba-ae0f-5a232a0e51e1.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/b9de3e2c-d987-4704-adf4-23190d9bdfea.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/0531df8b-7457-45ac-96e4-9bdf8cbee0ad.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/46bd4930-5250-4838-96c1-1fd0dab43909.png\"}],\"newsConfigurations\":[{\"newsPlatformId\":\"newposting\",\"newsConfigurationRatio\":150,\"newsRefreshTerm\":10800,\"newsRequestUrl\":\"https://api.contentshub.example/contentsHub/news/getNewsContents/np?count=80\"}],\"colorConfigurations\":{\"bgColor\":\"#B96FAE\",\"searchBarColor\":\"#9D5E94\"},\"resultCode\":200,\"appSearchUrl\":\"https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=\",\"configUpdateTerm\":86400,\"adConfigurations\":[{\"adTypeId\":\"app\",\"platforms\":[{\"platformPriority\":5,\"platformKey\":\"YOUR_CPI_PLATFORM_KEY\",\"platformRatio\":50,\"adPlatformId\":\"finewords\",\"adRequestUrl\":\"https://ads.contentshub.example/cpi/getRecommendAd\"},{\"platformPriority\":7,\"platformKey\":\"YOUR_TENPING_MEMBER_ID\",\"platformRatio\":50,\"adPlatformId\":\"tenping\",\"adRequestUrl\":\"https://tenping.kr/adbox/list?MemberID=YOUR_TENPING_MEMBER_ID&CampaignType=8&MinClickPoint=30&MinCurrentPoint=0&ExistMiddleImage=&ExistRectangleImage=&IsPartner=\"}]},{\"adTypeId\":\"banner\",\"platforms\":[{\"platformPriority\":1,\"platformKey\":\"\",\"platformRatio\":10,\"adPlatformId\":\"dable\",\"adRequestUrl\":\"\"},{\"platformPriority\":3,\"platformKey\":\"YOUR_FACEBOOK_PLACEMENT_ID\",\"platformRatio\":99,\"adPlatformId\":\"facebook\",\"adRequestUrl\":\"\"},{\"platformPriority\":7,\"platformKey\":\"YOUR_TENPING_MEMBER_ID\",\"platformRatio\":1,\"adPlatformId\":\"tenping\",\"adRequestUrl\":\"https://tenping.kr/adbox/list?MemberID=YOUR_TENPING_MEMBER_ID&CampaignType=1&MinClickPoint=30&MinCurrentPoint=3000&ExistMiddleImage=&ExistRectangleImage=&IsPartner=\"},{\"platformPriority\":13,\"platformKey\":\"YOUR_FENNERA_MEDIA_CODE\",\"platformRatio\":0,\"adPlatformId\":\"fenneraNormal\",\"adRequestUrl\":\"https://www.dreamsearch.or.kr/servlet/adbnApp?mc=YOUR_FENNERA_MEDIA_CODE&us=YOUR_FENNERA_USER_ID&addViewCnt=add&next=AD&imgType=a\"},{\"platformPriority\":15,\"platformKey\":\"\",\"platformRatio\":1,\"adPlatformId\":\"finewords\",\"adRequestUrl\":\"https://ads.contentshub.example/cpc/getAd?appKey=test&appSubKey=banner&count=2\"}]},{\"adTypeId\":\"banner_small\",\"platforms\":[{\"platformPriority\":1,\"platformKey\":\"\",\"platformRatio\":10,\"adPlatformId\":\"dable\",\"adRequestUrl\":\"\"},{\"platformPriority\":3,\"platformKey\":\"YOUR_FACEBOOK_PLACEMENT_ID\",\"platformRatio\":99,\"adPlatformId\":\"facebook\",\"adRequestUrl\":\"\"},{\"platformPriority\":7,\"platformKey\":\"YOUR_TENPING_MEMBER_ID\",\"platformRatio\":1,\"adPlatformId\":\"tenping\",\"adRequestUrl\":\"https://tenping.kr/adbox/list?MemberID=YOUR_TENPING_MEMBER_ID&CampaignType=1&MinClickPoint=30&MinCurrentPoint=3000&ExistMiddleImage=&ExistRectangleImage=&IsPartner=\"},{\"platformPriority\":13,\"platformKey\":\"YOUR_FENNERA_MEDIA_CODE\",\"platformRatio\":0,\"adPlatformId\":\"fenneraNormal\",\"adRequestUrl\":\"https://www.dreamsearch.or.kr/servlet/adbnApp?mc=YOUR_FENNERA_MEDIA_CODE&us=YOUR_FENNERA_USER_ID&addViewCnt=add&next=AD&imgType=a\"},{\"platformPriority\":15,\"platformKey\":\"\",\"platformRatio\":1,\"adPlatformId\":\"finewords\",\"adRequestUrl\":\"https://ads.contentshub.example/cpc/getAd?appKey=test&appSubKey=banner&count=2\"}]}],\"resultMsg\":\"resultOk\"}";
                } else {
                    mockData = "{\"GAKey\":\"YOUR_GA_TRACKING_ID\",\"hubIcons\":[{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/65b60535-80fc-4a54-a2e0-2666944e028f.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/c8938142-31ac-40a1-93d6-675f9144dda0.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/2b7f877f-9f5b-4ce4-a69e-a9bc03ee7639.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/678c1771-7c19-428d-90ea-714a4dfa3390.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/6a817f27-2e51-43ab-9868-a331efb7c58e.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/cb0f11b8-e22d-4eba-ae0f-5a232a0e51e1.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/b9de3e2c-d987-4704-adf4-23190d9bdfea.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/0531df8b-7457-45ac-96e4-9bdf8cbee0ad.png\"},{\"hubIconUrl\":\"https://s3.ap-northeast-2.amazonaws.com/contents-hub/hubIcons/46bd4930-5250-4838-96c1-1fd0dab43909.png\"}],\"newsConfigurations\":[{\"newsPlatformId\":\"newposting\",\"newsConfigurationRatio\":100,\"newsRefreshTerm\":10800,\"newsRequestUrl\":\"https://api.contentshub.example/contentsHub/news/getNewsContents/np?count=80&langCode=en\"}],\"colorConfigurations\":{\"bgColor\":\"#B96FAE\",\"searchBarColor\":\"#9D5E94\"},\"resultCode\":200,\"appSearchUrl\":\"https://www.google.com/search?q=\",\"configUpdateTerm\":86400,\"adConfigurations\":[{\"adTypeId\":\"app\",\"platforms\":[{\"platformPriority\":9,\"platformKey\":\"\",\"platformRatio\":100,\"adPlatformId\":\"pubnative\",\"adRequestUrl\":\"https://api.pubnative.net/api/v3/native?apptoken=YOUR_PUBNATIVE_APP_TOKEN&os=android&al=m&dnt=1&zoneid=1&adcount=20&locale=en\"}]},{\"adTypeId\":\"banner\",\"platforms\":[{\"platformPriority\":3,\"platformKey\":\"YOUR_FACEBOOK_PLACEMENT_ID\",\"platformRatio\":99,\"adPlatformId\":\"facebook\",\"adRequestUrl\":\"\"},{\"platformPriority\":7,\"platformKey\":\"YOUR_TENPING_MEMBER_ID\",\"platformRatio\":0,\"adPlatformId\":\"tenping\",\"adRequestUrl\":\"https://tenping.kr/adbox/list?MemberID=YOUR_TENPING_MEMBER_ID&CampaignType=1&MinClickPoint=30&MinCurrentPoint=3000&ExistMiddleImage=&ExistRectangleImage=&IsPartner=\"},{\"platformPriority\":13,\"platformKey\":\"YOUR_FENNERA_MEDIA_CODE\",\"platformRatio\":0,\"adPlatformId\":\"fenneraNormal\",\"adRequestUrl\":\"https://www.dreamsearch.or.kr/servlet/adbnApp?mc=YOUR_FENNERA_MEDIA_CODE&us=YOUR_FENNERA_USER_ID&addViewCnt=add&next=AD&imgType=a\"}]},{\"adTypeId\":\"banner_small\",\"platforms\":[{\"platformPriority\":3,\"platformKey\":\"YOUR_FACEBOOK_PLACEMENT_ID\",\"platformRatio\":99,\"adPlatformId\":\"facebook\",\"adRequestUrl\":\"\"},{\"platformPriority\":7,\"platformKey\":\"YOUR_TENPING_MEMBER_ID\",\"platformRatio\":0,\"adPlatformId\":\"tenping\",\"adRequestUrl\":\"https://tenping.kr/adbox/list?MemberID=YOUR_TENPING_MEMBER_ID&CampaignType=1&MinClickPoint=30&MinCurrentPoint=3000&ExistMiddleImage=&ExistRectangleImage=&IsPartner=\"},{\"platformPriority\":13,\"platformKey\":\"YOUR_FENNERA_MEDIA_CODE\",\"platformRatio\":0,\"adPlatformId\":\"fenneraNormal\",\"adRequestUrl\":\"https://www.dreamsearch.or.kr/servlet/adbnApp?mc=YOUR_FENNERA_MEDIA_CODE&us=YOUR_FENNERA_USER_ID&addViewCnt=add&next=AD&imgType=a\"}]}],\"resultMsg\":\"resultOk\"}";
                }

                Gson gson = new Gson();
                // Parsed into the same JsonObject shape as a server reply, so it goes through
                // saveConfig unchanged. A parse failure is logged and nothing is saved, but
                // onFailure still runs below.
                JsonObject body = gson.fromJson(mockData, JsonObject.class);
                saveConfig(body, true);
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }
        // Reached in both branches after saveConfig has returned, so in the fresh-install case the
        // embedded config has already been handed to storage.
        if (listener != null) listener.onFailure();
    }

    /**
     * Replaces any earlier listener; passing null makes later requestHttpConfig calls return at
     * once.
     */
    public void setOnConfigListener(ConfigListener listener) { this.listener = listener; }
}
