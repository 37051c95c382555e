/*
 * Fetches keyword-matched app ads through Retrofit, filters them against the apps installed on the
 * device, and hands the survivors to a FineWordsListener. requestHttpFinewords enqueues the call.
 * Its callback requires resultCode 200 and walks the "ads" array. It drops items whose exposure
 * rule conflicts with the install state from isPackageInstalled, and copies the rest into
 * AppAdItem objects inside an AdResultList. The first kept item's id and icon are stored through
 * AdConfigManager before onSuccess gets the list; every other outcome ends in onFailure. A
 * listener must be set with setOnContentsDataListener first, or no request is sent. installedApps
 * caches the installed-package list across calls on one instance.
 */
package ads.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.hub.AdConfigManager;
import app.util.ErrorLogger;

import model.AdResultList;
import model.AppAdItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FineWordsLoader {
    public final Context context;
    public FineWordsListener listener;
    /**
     * Filled lazily by isPackageInstalled and then reused. It is rebuilt only while null or empty,
     * so apps installed or removed after the first check are not seen by this instance.
     */
    public ArrayList<ApplicationInfo> installedApps;
    /**
     * Result callbacks for requestHttpFinewords. onSuccess receives an AdResultList of AppAdItem
     * objects, and onFailure carries no detail. Both are called from the Retrofit callback, not
     * from the requesting call.
     */
    public interface FineWordsListener {

        void onSuccess(Object obj);

        void onFailure();
    }

    public FineWordsLoader(Context context) {
        this.context = context;
    }

    /**
     * Answers by a linear scan with an exact, case-sensitive package-name match, so
     * "com.example.app" does not match "com.example.App". The first call queries PackageManager
     * and fills the cache.
     */
    public final boolean isPackageInstalled(final String packageName) {

        // An empty device list leaves the cache empty, so the PackageManager query repeats on
        // every call in that case.
        if (installedApps==null || installedApps.size() == 0) {
            installedApps = new ArrayList<ApplicationInfo>();
            final List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(
                    PackageManager.GET_META_DATA);

            installedApps.addAll(list);
        }

        for( int i = 0; i < installedApps.size(); i++ ) {
            if( installedApps.get(i).packageName.equals(packageName) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * keyword, language and length go unchanged to the service. The result arrives later through
     * the listener. With no listener set, nothing is sent and no callback fires.
     */
    public void requestHttpFinewords( final String keyword , final String language , final int length ) {

        if( listener != null ) {

            try {
                // The try covers errors while building or enqueuing the call; those reach
                // onFailure at once instead of through the callback.
                final Call<JsonObject> call = ContentsHubClient.getInstance().getService().getFineWordsCpiRepositories(keyword, language ,length);
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        // Reached when no HTTP response was obtained, for example on a network
                        // error or a cancelled call.
                        listener.onFailure();
                        ErrorLogger.printStackTrace(t);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {

                            // Success needs an HTTP 2xx status, a body, and a body-level
                            // resultCode of exactly 200. An HTTP 200 whose body says resultCode
                            // 500 goes to the failure branch below.
                            if (response.isSuccessful() && response.body() != null && response.body().has("resultCode") && response.body().get("resultCode").getAsInt() == 200) {

                                //start Parser
                                JsonArray jsonArray = response.body().getAsJsonArray("ads");
                                // Gson returns null here when "ads" is absent. A non-array value
                                // throws and is handled by the outer catch.
                                if (jsonArray != null) {

                                    // This count of returned items shadows the method's length
                                    // parameter. It does not have to equal the number requested.
                                    int length = jsonArray.size();
                                    if (length > 0) {
                                        AdResultList adMobList = new AdResultList();
                                        adMobList.setType(2);
                                        adMobList.setSubType(5);
                                        for (int i = 0; i < length; i++) {
                                            JsonObject jsonData = jsonArray.get(i).getAsJsonObject();

                                            //정상 적인 데이터인지 검사한다.
                                            boolean isNormalAd = true;
                                            // Any exposureType other than 1 or 2 skips the install
                                            // check entirely, so such an item is always kept. For
                                            // example, type 3 with its app installed is kept.
                                            int exposureType = 1;   //값이 없으면 1로 간주한다.

                                            //노출타입 : 1 인 경우 미설치시에만 노출
                                            //노출타입 : 2 인 경우 설치시에만 노출
                                            if(jsonData.has("exposureType") && !jsonData.get("exposureType").isJsonNull()){
                                                exposureType =  jsonData.get("exposureType").getAsInt();
                                            }

                                            // Traced outcomes: type 1 with the app installed is
                                            // dropped, and type 1 not installed is kept. Type 2
                                            // installed is kept, and type 2 not installed is
                                            // dropped. Items without a package name, or with an
                                            // empty one, are kept under either type.
                                            if( exposureType == 1 || exposureType == 2 ) {

                                                //패키지명이 있으면 설치 유무를 확인한다.
                                                if(jsonData.has("appPackageName") && !jsonData.get("appPackageName").isJsonNull()){
                                                    String appPackageName = jsonData.get("appPackageName").getAsString();

                                                    if(!TextUtils.isEmpty(appPackageName)) {

                                                        //패키지명으로 설치 유무 확인
                                                        try {

                                                            // The first ad checked may trigger the
                                                            // PackageManager query that fills installedApps;
                                                            // later ads reuse it.
                                                            boolean isInstalled = isPackageInstalled(appPackageName);
                                                            //미설치시에만 노출
                                                            if (exposureType == 1) {

                                                                //설치 되었으면 Skip
                                                                if (isInstalled) {
                                                                    isNormalAd = false;
                                                                }
                                                            } else {

                                                                //설치되지 않았으면 Skip
                                                                if (!isInstalled) {
                                                                    isNormalAd = false;
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            //앱 설치 유무 확인이 문제 있을경우 정상 데이터로 간주한다.
                                                            ErrorLogger.printStackTrace(e);
                                                        }
                                                    }
                                                }
                                            }

                                            // Each field is copied only when its key exists and is
                                            // not JSON null, so missing fields leave the AppAdItem
                                            // at its own defaults. The provider id is read from
                                            // the key "adProfviderId" exactly as written.
                                            if (isNormalAd) {

                                                // create instance
                                                AppAdItem appAdItem = new AppAdItem();
                                                if(jsonData.has("appPackageName") && !jsonData.get("appPackageName").isJsonNull()){
                                                    appAdItem.setAppPackageName(jsonData.get("appPackageName").getAsString());
                                                }

                                                if(jsonData.has("adId") && !jsonData.get("adId").isJsonNull()){
                                                    appAdItem.setAdId(jsonData.get("adId").getAsInt());
                                                }

                                                if(jsonData.has("adProfviderId") && !jsonData.get("adProfviderId").isJsonNull()){
                                                    appAdItem.setAdProviderId(jsonData.get("adProfviderId").getAsString());
                                                }

                                                if(jsonData.has("adGroupId") && !jsonData.get("adGroupId").isJsonNull()){
                                                    appAdItem.setAdGroupId(jsonData.get("adGroupId").getAsInt());
                                                }

                                                if(jsonData.has("adPrice") && !jsonData.get("adPrice").isJsonNull()){
                                                    appAdItem.setAdPrice(jsonData.get("adPrice").getAsDouble());
                                                }

                                                if(jsonData.has("adTitle") && !jsonData.get("adTitle").isJsonNull()){
                                                    appAdItem.setAdTitle(jsonData.get("adTitle").getAsString());
                                                }

                                                if(jsonData.has("authorName") && !jsonData.get("authorName").isJsonNull()){
                                                    appAdItem.setAuthorName(jsonData.get("authorName").getAsString());
                                                }

                                                if(jsonData.has("appDescription") && !jsonData.get("appDescription").isJsonNull()){
                                                    appAdItem.setAppDescription(jsonData.get("appDescription").getAsString());
                                                }

                                                if(jsonData.has("appName") && !jsonData.get("appName").isJsonNull()){
                                                    appAdItem.setAppName(jsonData.get("appName").getAsString());
                                                }

                                                if(jsonData.has("adLinkUrl") && !jsonData.get("adLinkUrl").isJsonNull()){
                                                    appAdItem.setAdLinkUrl(jsonData.get("adLinkUrl").getAsString());
                                                }

                                                if(jsonData.has("iconImage") && !jsonData.get("iconImage").isJsonNull()){
                                                    appAdItem.setIconImage(jsonData.get("iconImage").getAsString());
                                                }

                                                if(jsonData.has("isAdvertisement") && !jsonData.get("isAdvertisement").isJsonNull()){
                                                    appAdItem.setAdvertisement(jsonData.get("isAdvertisement").getAsBoolean());
                                                }

                                                // Items are appended in response order, which
                                                // decides which ad counts as first below.
                                                adMobList.setAppAdArrayData(appAdItem);
                                            }
                                        }
                                        // If every returned ad was filtered out, the listener gets
                                        // onFailure even though the server sent ads.
                                        if ( !adMobList.isListEmpty() ) {

                                            // Picks the first kept ad in response order, with no
                                            // shuffling. Its adId, or the item's default when none
                                            // was sent, and its icon are stored under the
                                            // "finewords" tag before the listener is called.
                                            AppAdItem info = (AppAdItem) adMobList.getAppAdArrayList().get(0);

                                            //첫 번째 광고의 아이콘 이미지를 등록해 둔다.
                                            int subId = info.getAdId();
                                            AdConfigManager.createInstance(context).insertRecommendAppData(subId, info.getIconImage(), "finewords");

                                            listener.onSuccess(adMobList);

                                        } else {
                                            //error
                                            listener.onFailure();
                                        }
                                    } else {
                                        //error
                                        listener.onFailure();
                                    }
                                } else {
                                    //error
                                    listener.onFailure();
                                }

                            } else {

                                // The listener is told first, and the logging after it only picks
                                // a message. The body's resultMsg is logged when present and
                                // non-empty; otherwise the HTTP status code is logged.
                                listener.onFailure();

                                if( response.body() != null && response.body().has("resultMsg") && !response.body().get("resultMsg").isJsonNull() ) {
                                    String msg = response.body().get("resultMsg").getAsString();
                                    if(!TextUtils.isEmpty(msg)) {
                                        ErrorLogger.e("FinewordsConnection", "resultMsg : " + msg);
                                    }
                                } else{
                                    ErrorLogger.e("FinewordsConnection", "response code : " + response.code());
                                }
                            }
                        } catch ( Exception e ) {
                            //error
                            listener.onFailure();

                            // Parsing errors end here, such as an "ads" element that is not an
                            // object or a non-numeric adId. The listener gets onFailure and the
                            // stack trace is logged.
                            ErrorLogger.printStackTrace(e);
                        }
                    }
                });
            } catch( Exception e ) {
                //error
                listener.onFailure();
                ErrorLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Must be called before requestHttpFinewords. The callbacks read this field when they run, so
     * replacing the listener while a request is pending redirects that request's result.
     */
    public void setOnContentsDataListener(FineWordsListener listener) {
        this.listener = listener;
    }
}
