/*
 * Loads an ad from a bid server and shows its returned HTML in a web view, as a banner, a wide ad
 * or a close dialog. A load call first makes sure an external IP is known, then builds a bid
 * request JSON from the app's settings and device facts and posts it asynchronously through
 * Retrofit. The first bid's markup is wrapped into adHtml, and success or failure is reported. A
 * later show call inflates a layout and hands adHtml to the FineADWebview in it, so a show only
 * displays something after a load has succeeded.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.NetworkUtil;
import com.lantatix.common.util.RetrofitHelper;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.view.FineADWebview;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 애드믹서
 */
public class AdMixerLoader extends FineADLoader {

    /**
     * Set by showBanner or showClose and released in onDestroy.
     */
    public FineADWebview webView;
    public View adView;
    /**
     * Body-wrapped markup from the last successful load; the show methods treat null or empty as
     * nothing to display.
     */
    public String adHtml;

    /**
     * Receives the parsed ad, or null for every kind of failure, so callers need just one null
     * check.
     */
    public interface LoadADDataListener {
        void onLoaded(AdItem adItem);
    }

    public AdMixerLoader(Context context, JsonObject settingJsonObject, String unitKey) {
        super(context, settingJsonObject, unitKey);
    }

    /**
     * Size 0 asks for 320x50; loadClose and loadWide both pass 1 and so both ask for 300x250.
     */
    @Override
    public void loadBanner() {
        loadAd(0);
    }

    @Override
    public void loadClose() {
        loadAd(1);
    }

    @Override
    public void loadWide() {
        loadAd(1);
    }

    /**
     * Destroys the web view and clears the reference so a second call does nothing.
     */
    @Override
    public void onDestroy() {
        if( webView != null ){
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 광고 로딩
     * @param adSize 0: 배너(320x50), 1: 와이드(300x250)
     */
    public final void loadAd(final int adSize){
        // The listener runs from the Retrofit callback or the IP lookup, not on return from this
        // call.
        loadAdAfterExternalIp(adSize, new LoadADDataListener() {
            @Override
            public void onLoaded(AdItem adItem) {
                if (adItem != null) {
                    try {
                        // For markup "<img>" this yields "<body align='center'
                        // style="margin:0"><img></body>"; the markup is inserted once and is not
                        // scanned again for "%1".
                        adHtml = "<body align='center' style=\"margin:0\">%1</body>".replace("%1", adItem.markup);
                        notifyResultSuccess();
                        return;
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }

                // Reached for a null item and when wrapping throws, since only the success path
                // returns early.
                notifyResultFailed(1);
                log("showBanner : load failed");
            }


        });
    }

    /**
     * 설정된 packageid, 없으면 앱 패키지 명
     * @return
     */
    public final String getPackageId(){
        // A null or empty "packageid" setting falls back to the host app's package name.
        String packageOfBidRequest = getSettingValue("packageid");

        return TextUtils.isEmpty(packageOfBidRequest) ? mContext.getPackageName() : packageOfBidRequest;
    }


    /**
     * The int is passed unchanged to requestAd and on to buildBidRequest as the size code.
     */
    public final void loadAdAfterExternalIp(final int adError, final LoadADDataListener listener) {
        if (TextUtils.isEmpty(externalIP)) {
            NetworkUtil.getExternalIP(getContext(), new NetworkUtil.ExternalIPListener() {
                @Override
                public void onLoad(String ip) {
                    // With an empty lookup result no request is sent and the listener gets null,
                    // so loadAd reports failure.
                    if (!TextUtils.isEmpty(ip)) {
                        setExternalIP(ip);
                        requestAd(adError, listener);
                    } else {
                        listener.onLoaded(null);
                        log("loadADData > can't external ip");
                    }
                }
            });
        } else {
            requestAd(adError, listener);
        }
    }

    /**
     * Every path calls the listener with a result, except when loading has stopped by the time a
     * network callback runs; then it returns without calling it.
     */
    public final void requestAd(final int adError, final LoadADDataListener listener) {
        try {
            if( isStopLoading ){
                log("isAlready destroyed ::: return");
                listener.onLoaded(null);
                return;
            }

            JsonObject jsonObject = buildBidRequest(adError);

            if (jsonObject == null) {
                log("loadADData : jsonObject == null");
                listener.onLoaded(null);
                return;
            } else {
                log("loadADData SEND : " + jsonObject.toString());
            }

            // A "admixer.server" system property replaces the default base URL; request_url is
            // only logged, and the POST path comes from RequestDataService.
            String url = System.getProperty("admixer.server", "https://adn.admixer.co.kr:10303");
            String request_url = url + "/rtb/bidrequest/29";
            log("loadADData request_url : " + request_url);

            // enqueue returns at once; the outcome arrives in onResponse or onFailure.
            RetrofitHelper.getRetrofit(getContext(), url).create(RequestDataService.class).doLoad(jsonObject).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        log("response.isSuccessful() : " + response.isSuccessful());
                        log("response.toString() : " + response.toString());
                        // An unsuccessful status, an empty body or a parse exception all fall
                        // through to the null result below.
                        if (response.isSuccessful()) {
                            JsonObject responseJsonObject = response.body();
                            if (responseJsonObject != null) {
                                log("responseJsonObject.toString() : " + responseJsonObject.toString());
                                if (isStopLoading) {
                                    log("isAlready destroyed ::: return");
                                    return;
                                }

                                try {

                                    AdItem adItem = parseAdItem(responseJsonObject);
                                    listener.onLoaded(adItem);
                                    return;
                                } catch (Exception e) {
                                    Logger.printStackTrace(e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }

                    listener.onLoaded(null);
                    log(" loadADData : load failed");
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (isStopLoading) {
                        log("isAlready destroyed ::: return");
                        return;
                    }

                    listener.onLoaded(null);
                }
            });

        } catch (Exception e) {
            Logger.printStackTrace(e);
            listener.onLoaded(null);
        }
    }

    /**
     * Size 1 gives 300x250; 0 or any other value gives 320x50.
     */
    public final JsonObject buildBidRequest(int adSize) {
        int w = 320;
        int h = 50;
        if( adSize == 1 ){
            w = 300;
            h = 250;
        }
        try {
            // The parsed literal supplies the request's shape; most of its fields are overwritten
            // below, while "secure", "os" and, when no user agent is configured, "ua" keep their
            // parsed values.
            final JsonObject sampleJsonObject = new Gson().fromJson("{\"id\":\"803820840280382048\",\"imp\":[{\"id\":\"1\",\"secure\":\"1\",\"banner\":{\"w\":320,\"h\":50}}],\"app\":{\"id\":\"YOUR_APP_ID\",\"name\":\"com.example.app\",\"bundle\":\"com.example.app\",\"storeurl\":\"https://play.google.com/store/apps/details?id=com.example.app&hl=ko\",\"cat\":[\"IAB1\"]},\"device\":{\"ua\":\"Mozilla/5.0 (Linux; Android 4.4.4; Nexus 5 Build/KTU84P) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/33.0.0.0 Mobile Safari/537.36\",\"os\":\"android\",\"osv\":\"4.4.4\",\"model\":\"SHV-E160K\",\"ip\":\"203.0.113.20\",\"ifa\":\"00000000-0000-0000-0000-000000000000\",\"language\":\"ko\",\"carrier\":\"WIFI\"}} ", JsonObject.class);

            String keyboardPackageId = getPackageId();
            // The package id plus the current millis, e.g. "com.foo" and 12345 give
            // "com.foo12345".
            sampleJsonObject.addProperty("id", keyboardPackageId + String.valueOf(System.currentTimeMillis()));

            // Only the first impression is kept; the array is rebuilt with that one entry.
            JsonObject imp = sampleJsonObject.getAsJsonArray("imp").get(0).getAsJsonObject();
            JsonObject banner = imp.getAsJsonObject("banner");
            banner.addProperty("w", w);
            banner.addProperty("h", h);
            imp.add("banner", banner);

            JsonArray jsonArray = new JsonArray();
            jsonArray.add(imp);
            sampleJsonObject.add("imp", jsonArray);

            JsonObject appJSONItem = sampleJsonObject.getAsJsonObject("app");
            // The "bannerCode" setting becomes the app id in the request.
            appJSONItem.addProperty("id", getSettingValue("bannerCode"));
            appJSONItem.addProperty("name", keyboardPackageId);
            appJSONItem.addProperty("bundle", keyboardPackageId);

            String storeUrl = String.format("https://play.google.com/store/apps/details?id=%s&hl=ko", keyboardPackageId);
            appJSONItem.addProperty("storeurl", storeUrl);

            JsonArray appCatArray = new JsonArray();
            appCatArray.add("IAB1");
            appJSONItem.add("cat", appCatArray);
            sampleJsonObject.add("app", appJSONItem);

            JsonObject deviceJSONItem = sampleJsonObject.getAsJsonObject("device");

            String userAgent = FineADConfig.getInstance(mContext).getUserAgent();
            // An empty configured agent leaves the parsed "ua" value in place.
            if (!TextUtils.isEmpty(userAgent)) {
                deviceJSONItem.addProperty("ua", userAgent);
            }
            deviceJSONItem.addProperty("osv", Build.VERSION.RELEASE);

            deviceJSONItem.addProperty("model", android.os.Build.MODEL);
            // Uses the IP that loadAdAfterExternalIp makes sure of before calling requestAd.
            deviceJSONItem.addProperty("ip", externalIP);

            deviceJSONItem.addProperty("ifa", FineADConfig.getInstance(getContext()).getGoogleADID());
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // An empty string goes out when no network operator name is available.
            deviceJSONItem.addProperty("carrier", manager.getNetworkOperatorName());
            deviceJSONItem.addProperty("language", CommonUtil.getLanguageCode());
            sampleJsonObject.add("device", deviceJSONItem);

            return sampleJsonObject;

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    /**
     * Takes seatbid[0].bid[0].adm; a missing array, entry or field throws inside the try and ends
     * as null.
     */
    public final AdItem parseAdItem(JsonObject jsonObject) {
        if (jsonObject == null) {
            log("parseAdItem jsonObject == null ::: return");
            return null;
        }

        AdItem adItem = null;
        try {
            JsonObject seatBidJSONObject = jsonObject.getAsJsonArray("seatbid").get(0).getAsJsonObject();
            JsonObject bidJSONObject = seatBidJSONObject.getAsJsonArray("bid").get(0).getAsJsonObject();
            adItem = new AdItem();
            adItem.markup = bidJSONObject.get("adm").getAsString();

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        // An "adm" of "" is treated the same as no bid.
        if (adItem == null || TextUtils.isEmpty(adItem.markup) ) {
            log("parseAdItem jsonObject == null 2 ::: return");
            return null;
        }

        log("parseAdItem adItem ::: return");
        return adItem;
    }


    /**
     * Holds only the ad markup from the winning bid.
     */
    public class AdItem {
        public String markup;
    }

    /**
     * Does nothing when no ad has loaded, but super.showBanner still runs either way.
     */
    @Override
    public void showBanner() {
        if (!TextUtils.isEmpty(adHtml)) {
            int adSize = fineADRequest.getADSize();
            // Ad size 0 picks the banner layout; any other size picks the wide layout.
            adView = NR.inflateLayout(adSize == 0 ? "finead_banner_layout" : "finead_wide_banner_layout");
            fineADView.setAdView(adView);
            webView = (FineADWebview)NR.findViewById(adView, "wv_ad");
            webView.loadAD(this, adHtml, getFineADListener());
        }

        super.showBanner();
    }

    /**
     * Always uses the wide layout and reports failure with code 0 here, unlike code 1 in loadAd.
     */
    @Override
    public void showClose() {
        if (!TextUtils.isEmpty(adHtml)) {
            adView = NR.inflateLayout("finead_wide_banner_layout");
            webView = (FineADWebview)NR.findViewById(adView, "wv_ad");
            webView.loadAD(this, adHtml, getFineADListener());
            showCloseDialog(adView);
            notifyADShow();
        } else {
            notifyResultFailed(0);
        }
    }

    /**
     * The leading slash resolves the path from the root of the base URL given in requestAd.
     */
    public interface RequestDataService {
        @POST("/rtb/bidrequest/29")
        Call<JsonObject> doLoad(@Body JsonObject body);
    }

    /**
     * Pause and resume need no handling for this loader.
     */
    @Override
    public void onPause(){
    }
    @Override
    public void onResume(){
    }
}
