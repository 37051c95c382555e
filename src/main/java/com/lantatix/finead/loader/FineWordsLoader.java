/*
 * Loads one HTML banner ad from a CPC server into a WebView, and caches the result so that a later
 * load with the same size can skip the network. loadBanner starts the flow, and loadADDataCached
 * first tries the cache under the key "finewords" plus the ad size. On a cache miss it makes sure
 * an external IP is known, then calls requestADData, which POSTs the JSON from buildRequestParam
 * and hands the first returned ad to a LoadADDataListener. The loaded markup is kept in adHtml
 * until showBanner attaches bannerView and renders it through webview, so a successful load must
 * come before showBanner.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.NetworkUtil;
import com.lantatix.finead.config.FineADCacheManager;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADCache;
import com.lantatix.finead.loader.data.FineWordsCPCHtmlAD;
import com.lantatix.finead.loader.data.FineWordsCPCHtmlResponse;
import com.lantatix.finead.view.FineADWebview;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * FineWords 전용 로더
 * [CPC/html]
 * - 앱 키는 설정값 "appKey" 를 사용하고, 없으면 FineADConfig 의 앱 키를 사용한다
 * - 웹뷰에 html 을 띄우며, 와이드 배너는 배너와 같이 처리한다
 * - 응답받은 광고는 캐시에 저장하고, 유효한 캐시가 있으면 네트워크 요청 없이 캐시를 사용한다
 */
public class FineWordsLoader extends FineADLoader{

    /**
     * 실제 광고가 들어가게 되는 WebView 처리를 위한 Wrapper AD.html
     */
    private static final String AD_HTML = "<body align='center' style=\"margin:0\">%1</body>";
    /**
     * Holds the wrapped ad markup. It is cleared at the start of each loadBanner and set only on
     * success, so showBanner treats an empty value as "nothing loaded".
     */
    public String adHtml;


    /**
     * Receives either the loaded ad or null; null stands for every failure path (no IP, stopped
     * loading, bad request, bad or empty response).
     */
    public interface LoadADDataListener {
        void onLoaded(FineWordsCPCHtmlAD fineWordsCPCHtmlAD);
    }

    /**
     * Both views are created in loadBanner; webview is nulled in onDestroy.
     */
    public FineADWebview webview;
    public View bannerView;

    /**
     * 생성자
     *
     * @param context
     * @param jsonObject
     * @param logTag
     */
    public FineWordsLoader(Context context, JsonObject jsonObject, String logTag) {
        super(context, jsonObject, logTag);
    }

    /**
     * adType is used both as part of the cache key and as the key for saving the result in
     * requestADData, so banner (0) and medium (1) ads are cached separately.
     */
    public final void loadADDataCached(final int adType, final LoadADDataListener listener){
        try{
            // A hit delivers the ad synchronously and returns without any network call. A cache
            // read or parse error is only logged and falls through to a network request.
            FineADCache adCacheData = FineADCacheManager.getInstance(getContext()).getADCacheData("finewords", adType);
            if(adCacheData != null){
                FineWordsCPCHtmlAD ad = new Gson().fromJson(adCacheData.getValue(), FineWordsCPCHtmlAD.class);
                listener.onLoaded(ad);
                log("use cache");
                return;
            }
        }catch (Exception e){
            Logger.printStackTrace(e);
        }

        // The server request carries the device IP, so it is looked up once and stored through
        // setExternalIP; later calls reuse it.
        if(TextUtils.isEmpty(externalIP)) {
            //IP 정보를 가져올수 없으면 광고 로딩 실패 처리를 해준다
            NetworkUtil.getExternalIP(getContext(), new NetworkUtil.ExternalIPListener() {
                @Override
                public void onLoad(String ip) {
                    if(!TextUtils.isEmpty(ip)) {
                        setExternalIP(ip);
                        requestADData(adType, listener);
                    }else{
                        listener.onLoaded(null);
                        log("loadADData > can't external ip");
                    }
                }
            });
        }else{
            requestADData(adType, listener);
        }
    }

    /**
     * The per-placement setting wins; the global config key is used only when the setting is null
     * or empty.
     */
    public final String resolveAppKey(){
        String strAppKey = getSettingValue("appKey");
        if(TextUtils.isEmpty(strAppKey))
            strAppKey = FineADConfig.getInstance(getContext()).getAppKey();

        return strAppKey;
    }


    /**
     * Returns null on any exception; requestADData treats null as a load failure.
     */
    public final JsonObject buildRequestParam(){
        JsonObject jsonObject = null;
        try{
            // The default is a 320x50 banner; mADSize 1 switches to 300x250. Any other value keeps
            // 320x50.
            int w=320;
            int h=50;

            if(mADSize == 1){
                w = 300;
                h = 250;
            }

            FineADConfig config = FineADConfig.getInstance(getContext());
            // The result has the shape
            // {"imps":[{"banner":{"w":320,"h":50}}],"app":{"id":...,"bundle":...},"device":{...}}.
            jsonObject = new JsonObject();
            JsonArray impsArray = new JsonArray();
            JsonObject adObject = new JsonObject();

            JsonObject bannerObject = new JsonObject();

            bannerObject.addProperty("w", w);
            bannerObject.addProperty("h", h);
            adObject.add("banner", bannerObject);
            impsArray.add(adObject);
            jsonObject.add("imps", impsArray);


            JsonObject appObject = new JsonObject();
            appObject.addProperty("id", resolveAppKey());
            appObject.addProperty("bundle", getContext().getPackageName());
            jsonObject.add("app", appObject);

            JsonObject deviceObject = new JsonObject();
            deviceObject.addProperty("ifa", config.getGoogleADID());
            deviceObject.addProperty("ua", config.getUserAgent());
            deviceObject.addProperty("os", "android");
            deviceObject.addProperty("osv", Build.VERSION.RELEASE);
            deviceObject.addProperty("model", Build.MODEL);
            // externalIP is filled in by loadADDataCached before requestADData runs.
            deviceObject.addProperty("ip", externalIP);
            deviceObject.addProperty("language", CommonUtil.getLanguageCode());

            jsonObject.add("device", deviceObject);
        }catch (Exception e){
            log("getRequestParam Exception : " + e.getMessage());
            Logger.printStackTrace(e);
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * 배너 광고를 로딩한다.
     */
    @Override
    public void loadBanner() {
        // mADSize 0 uses the plain banner layout and any other value uses the wide layout. Both
        // must contain a FineADWebview with id "wv_ad".
        bannerView = NR.inflateLayout(mADSize == 0 ? "finead_banner_layout" : "finead_wide_banner_layout");
        webview = (FineADWebview) NR.findViewById(bannerView, "wv_ad");
        adHtml = null;
        // mADSize doubles as the cache adType, so each size has its own cache entry.
        loadADDataCached(mADSize, new LoadADDataListener() {
            @Override
            public void onLoaded(FineWordsCPCHtmlAD fineWordsCPCHtmlAD) {

                if(fineWordsCPCHtmlAD != null){
                    try{
                        // String.replace puts in adm literally. For example, adm "<img src=x>"
                        // gives "<body align='center' style=\"margin:0\"><img src=x></body>".
                        adHtml = AD_HTML.replace("%1", fineWordsCPCHtmlAD.adm);

                        // Passback settings are applied only when present, so earlier values on
                        // the same webview are not cleared.
                        if(!TextUtils.isEmpty(fineWordsCPCHtmlAD.passbackUrl))
                            webview.setPassBackUrl(fineWordsCPCHtmlAD.passbackUrl);

                        if(!TextUtils.isEmpty(fineWordsCPCHtmlAD.passbackConsole))
                            webview.setPassBackConsolMessage(fineWordsCPCHtmlAD.passbackConsole);

                        notifyResultSuccess();
                        return;
                    }catch (Exception e){
                        Logger.printStackTrace(e);
                    }catch (OutOfMemoryError e){
                        e.printStackTrace();
                    }
                }
                notifyResultFailed(1);
            }
        });

    }

    /**
     * 와이드 배너 광고를 로딩한다.
     */
    @Override
    public void loadWide() {
        // Wide ads share the banner path; mADSize selects the layout and the requested size.
        loadBanner();
    }

    /**
     * 광고를 Destroy 한다.
     */
    @Override
    public void onDestroy() {

        // The view is nulled after destroy so that a repeated onDestroy does nothing.
        if(null != webview){
            webview.destroy();
            webview = null;
        }
    }

    /**
     * 로딩된 광고가 있으면 보여준다.
     */
    @Override
    public void showBanner() {

        // The view must be attached before loadAD renders adHtml into it. super.showBanner runs in
        // both branches.
        if(!TextUtils.isEmpty(adHtml)){
            fineADView.setAdView(bannerView);
            webview.loadAD(this, adHtml, getFineADListener());
        }else{
            notifyResultFailed(1);
        }

        super.showBanner();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public final void requestADData(final int adType, final LoadADDataListener listener){

        try{
            // isStopLoading is checked here and again in the response callback, because loading
            // can be stopped while the request is in flight.
            if(isStopLoading){
                //광고 로딩이 중지되었으면 로딩 프로세스 진행하지 않음
                log("isAlready destroyed ::: return");
                listener.onLoaded(null);
                return;
            }

            JsonObject jsonObject = buildRequestParam();

            if(jsonObject == null){
                log("loadADData : jsonObject == null");
                listener.onLoaded(null);
                return;
            }

            log("loadADData SEND : " + jsonObject.toString());

            // Lenient parsing lets the converter accept responses that strict JSON parsing would
            // reject.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            OkHttpClient client = new OkHttpClient();

            // The base URL can be overridden through the system property "finewords.cpc.server".
            // Retrofit requires it to end with "/" for the relative "request" path to resolve
            // under it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("finewords.cpc.server", "https://cpc-server.example/cpc/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            FineWordsService service = retrofit.create(FineWordsService.class);

            Call<JsonObject> request = service.doLoadAD(jsonObject);

            // enqueue runs the request asynchronously; the listener is called from the callback,
            // not from this method.
            request.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try{
                        if(isStopLoading){
                            //광고 로딩이 중지되었으면 로딩 프로세스 진행하지 않음
                            log("isAlready destroyed ::: return");
                            // When loading was stopped, this returns without calling the listener.
                            return;
                        }

                        JsonObject responseJsonObject = response.body();

                        if(responseJsonObject != null){

                            log("RES Org : "+ responseJsonObject.toString());

                            // A body without resultCode throws here; the outer catch turns that
                            // into listener.onLoaded(null).
                            int resultCode = responseJsonObject.get("resultCode").getAsInt();
                            log("resultCode : " + resultCode);

                            // Both the HTTP status and the body's resultCode must succeed.
                            if(response.isSuccessful() && resultCode == 200){
                                try{
                                    JsonObject resDataObj = responseJsonObject.getAsJsonObject("data");
                                    FineWordsCPCHtmlResponse res = new Gson().fromJson(resDataObj, FineWordsCPCHtmlResponse.class);

                                    // An empty cpcAds list throws here and falls through to the
                                    // null result.
                                    FineWordsCPCHtmlAD ad = res.cpcAds.get(0);

                                    // adCacheSec is in seconds, so 60 gives an expiry 60000 ms
                                    // after now. The multiplication is done in long to avoid int
                                    // overflow.
                                    long expireTime = System.currentTimeMillis() + (res.adCacheSec * 1000L);
                                    // The ad is cached under the same "finewords" key and adType
                                    // that loadADDataCached reads from. A caching failure still
                                    // delivers the ad, and only once.
                                    try {
                                        FineADCacheManager.getInstance(getContext()).setADCacheData("finewords", adType, new Gson().toJson(ad), expireTime);
                                    } catch (Exception e) {
                                        Logger.printStackTrace(e);
                                    }
                                    listener.onLoaded(ad);
                                    return;

                                }catch (Exception e){
                                    Logger.printStackTrace(e);
                                }
                            }
                        }else{
                            log("RES Org : responseJsonObject is null : " + response.code());
                        }
                    }catch (Exception e){
                        Logger.printStackTrace(e);
                    }

                    // Reached on a null body, a non-200 result or any parse error.
                    if(listener != null)
                        listener.onLoaded(null);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if(listener != null)
                        listener.onLoaded(null);
                    log("onErrorResponse : " + t.getMessage());
                }
            });
        }catch (Exception e){
            Logger.printStackTrace(e);
            listener.onLoaded(null);
        }

    }

    /**
     * Retrofit2 를 이용한 서비스 정의
     */
    public interface FineWordsService{
        /**
         * POST to "request" relative to the base URL, with the JSON object as the body.
         */
        @POST("request")
        Call<JsonObject> doLoadAD(@Body JsonObject body);
    }
}
