/*
 * Loads a banner ad by posting a JSON bid request through Retrofit and rendering the winning bid's
 * markup in a web view. loadBanner inflates the layout first, then requestBid looks up the
 * external IP if none is held, and sendBidRequest posts the body from buildBidJson and parses the
 * first bid into ADSlotV2. applyAdMarkup wraps that bid's adm script into an HTML page kept in
 * adHtml, which showBanner later loads into the web view inside bannerView. The request reads the
 * "floorprice" and "zoneid" settings, with fallbacks when they are empty.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.common.util.DeviceInfo;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.NetworkUtil;
import com.lantatix.common.util.RetrofitHelper;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.view.FineADWebview;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class CriteoLoader extends FineADLoader {
    /**
     * Inflated in loadBanner before the bid request so that the bid callback can find the "wv_ad"
     * web view in it and showBanner can hand it to fineADView.
     */
    public View bannerView;
    /**
     * Source of the impression id in buildBidJson; it is read and then incremented on each built
     * request, so the first request sends id "1", the next "2", and so on.
     */
    public int requestCount = 1;

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    
    public CriteoLoader(Context context, JsonObject jsonObject, String slotId) {
        super(context, jsonObject, slotId);
    }

    /**
     * Reads the "floorprice" setting as a float, falling back to 50 in two ways: an empty or null
     * setting is replaced by "50" before parsing, and a value that cannot be parsed (for example
     * "abc") throws, is logged, and returns 50f.
     */
    public final float getFloorPrice(){
        try {
            String floorprice = getSettingValue("floorprice");
            return Float.valueOf(TextUtils.isEmpty(floorprice)?"50":floorprice);
        }catch (Exception e){
            Logger.printStackTrace(e);
            return 50f;
        }
    }

    /**
     * Returns the "zoneid" setting, but only when it is empty and the app is an AD tester project
     * does it substitute a fixed zone: for format 0 it picks by size 0 (large or normal banner) or
     * size 1. Any other combination returns the empty or null setting unchanged.
     */
    public final String getZoneId(){
        String zoneId = getSettingValue("zoneid");
        if(TextUtils.isEmpty(zoneId) && FineAD.isADTesterProject(getContext())){
            if(mADFormat == 0){
                if(mADSize == 0) {
                    if(isLargeSizeBanner()){
                        return "1565588";
                    }
                    return "1103484";
                }
                if(mADSize == 1){
                    return "1099898";
                }
            }
        }

        return zoneId;
    }

    @Override
    public void loadBanner() {
        log("loadBanner");
        // Size 0 chooses between the large and normal banner layouts, and any other size uses the
        // wide layout; this must happen before requestBid because the callback reads the view from
        // bannerView.
        bannerView = NR.inflateLayout(mADSize == 0 ? (isLargeSizeBanner() ? "finead_banner_100_layout" : "finead_banner_layout") : "finead_wide_banner_layout");
        requestBid(getZoneId(), "TYPE_BANNER", new OnLoadAD() {
                @Override
                public void onLoadAD(boolean isLoad, ADSlot adSlot) {

                }

                @Override
                public void onLoadADV2(boolean isLoad, ADSlotV2 adSlot) {
                    // A successful bid builds adHtml and reports success, a markup failure reports
                    // code 9, and both return early; a null bid (isLoad false) or an exception
                    // thrown while finding the web view falls through to code 1.
                    if(isLoad){
                        try {
                            webView = bannerView.findViewById(NR.id.get("wv_ad"));
                            if(applyAdMarkup(adSlot)){
                                notifyResultSuccess();
                            }else{
                                notifyResultFailed(9);
                            }
                            return;
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }

                    notifyResultFailed(1);
                }
        });
    }

    @Override
    public void loadWide() {
        loadBanner();
    }

    @Override
    public void onDestroy() {
        if(webView != null){
            webView.destroy();
        }
    }

    public FineADWebview webView;
    public String adHtml;
    /**
     * Embeds the bid's adm text inside a script tag in a centered, zero-margin body and stores the
     * page in adHtml. If adm is null, String.replace throws a NullPointerException, which is
     * caught so the method returns false.
     */
    public final boolean applyAdMarkup(ADSlotV2 adSlotV2){
        try{
            String html = "<body align='center'style=\"margin:0\">" + "<script>" + "%1" +"</script></body>";
            adHtml = html.replace("%1", adSlotV2.adm);
            return true;
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        return false;
    }

    @Override
    public void showBanner(){
        // adHtml is only set after a successful bid, so nothing is loaded or attached before one;
        // super.showBanner runs either way.
        if(!TextUtils.isEmpty(adHtml)) {
            webView.loadAD(this, adHtml, getFineADListener());
            fineADView.setAdView(bannerView);
        }
        super.showBanner();
    }

    /**
     * Cri 광고 입력 받기
     * @param zoneId
     * @param type
     */
    public final void requestBid(String zoneId, String type, OnLoadAD listener){
        log("doRequestADV2");
        // buildBidJson puts externalIP into the device object, so when it is empty the lookup runs
        // first and the request is sent from the lookup's callback after setExternalIP has been
        // called with the result.
        if(TextUtils.isEmpty(externalIP)){
            NetworkUtil.getExternalIP(mContext, new NetworkUtil.ExternalIPListener() {
                @Override
                public void onLoad(String ip) {
                    log("getExternalIP : "+ip);
                    setExternalIP(ip);
                    sendBidRequest(zoneId, type, listener);
                }
            });
        }else{
            sendBidRequest(zoneId, type, listener);
        }
    }

    public interface OnLoadAD {
        void onLoadAD(boolean isLoad, ADSlot adSlot);
        void onLoadADV2(boolean isLoad, ADSlotV2 adSlot);
    }
    /**
     * Only the null-body case is reported through listener (as onLoadADV2 false); an HTTP error, a
     * missing or empty bid list, or a parse error calls notifyResultFailed(1) on the loader
     * directly, and a network failure calls notifyResultFailed(7) with the throwable's message.
     */
    public final void sendBidRequest(String zoneId, String type, OnLoadAD listener) {
            log("requestADV2");

            JsonObject jsonObject = buildBidJson(zoneId, type);
            if (jsonObject == null) {
                log("doRequestAD : jsonObject == null");

                if (listener != null)
                    listener.onLoadADV2(false, null);

                return;
            }
            log(jsonObject.toString());

            Retrofit retrofit = RetrofitHelper.getRetrofit(getContext(), CriteoLoader.URL_ADV2);
            log(URL_ADV2);
            RequestADServiceV2 requestADService = retrofit.create(RequestADServiceV2.class);
            Call<JsonObject> call = requestADService.doLoad(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        log("response.isSuccessful() : " + response.isSuccessful());
                        log("response.toString() : " + response.toString());
                        if (response.isSuccessful()) {
                            JsonObject jsonObject = response.body();
                            if (jsonObject != null) {

                                // Once loading has been stopped, a late response is dropped
                                // without notifying anyone.
                                if (isStopLoading) {
                                    log(" isAlready destroyed ::: return");
                                    return;
                                }

                                log("jsonObject.toString() : " + jsonObject.toString());
                                try {
                                    // Takes the first seatbid and its first bid; a missing
                                    // "seatbid" makes getAsJsonArray return null, and an empty
                                    // array makes get(0) throw, and either exception is caught
                                    // here so control reaches notifyResultFailed(1).
                                    JsonArray jsonArray = jsonObject.getAsJsonArray("seatbid");
                                    jsonArray = jsonArray.get(0).getAsJsonObject().getAsJsonArray("bid");
                                    if(jsonArray != null) {
                                        Gson gson = new Gson();
                                        // Gson fills ADSlotV2 by field name, so only bid keys that
                                        // match a field (such as "adm") are kept.
                                        ADSlotV2 adSlotV2 = gson.fromJson(jsonArray.get(0).toString(), ADSlotV2.class);

                                        if (listener != null)
                                            listener.onLoadADV2(true, adSlotV2);

                                        log("CriteoLoader > doRequestAD > load success");

                                        return;
                                    }
                                } catch (Exception e) {
                                    Logger.printStackTrace(e);
                                }
                            }
                        }
                        notifyResultFailed(1);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (isStopLoading) {
                        log("isAlready destroyed ::: return");
                        return;
                    }

                    notifyResultFailed(7, t.getMessage());
                }
            });
    }
    /**
     * The "criteo.server" system property can replace the default base URL that both service
     * interfaces post to.
     */
    private final static String URL_ADV2 = System.getProperty("criteo.server", "https://rtb.hk.as.criteo.com");
    public interface RequestADService {
        @POST("/cdb?profileId=198")
        Call<JsonObject> doLoad(@Body JsonObject jsonObject);
    }
    public interface RequestADServiceV2 {
        @POST("/whisper/auction/request?profile=229")
        Call<JsonObject> doLoad(@Body JsonObject jsonObject);
    }
    /**
     * Builds the request body from nested user, device, publisher, app and impression objects; any
     * exception, for example from a settings lookup, is logged and null is returned, which
     * sendBidRequest reports as a failed load.
     */
    public final JsonObject buildBidJson(String zoneId, String type) {
        try {
            String pkgName = getContext().getPackageName();
            if(FineAD.isADTesterProject(getContext())){
                pkgName = "com.designkeyboard.keyboard";
            }
            JsonObject requestObj = new JsonObject();
            requestObj.addProperty("requestid", pkgName + System.currentTimeMillis());
            JsonObject aucObj = new JsonObject();
            aucObj.addProperty("currency", "KRW");
            requestObj.add("auction", aucObj);

            JsonObject userObj = new JsonObject();
            FineADConfig fineADConfig = FineADConfig.getInstance(getContext());
            String strUserAgent = fineADConfig.getUserAgent();
            if (!TextUtils.isEmpty(strUserAgent))
                userObj.addProperty("useragent", strUserAgent);
            userObj.addProperty("dnt", 0);
            userObj.addProperty("coppa", 0);
            userObj.addProperty("country", CommonUtil.getCountryCode());
            userObj.addProperty("language", CommonUtil.getLanguageCode());
            userObj.addProperty("gdpr", 0);

            requestObj.add("user", userObj);

            JsonObject deviceObj = new JsonObject();
            DeviceInfo deviceInfo = DeviceInfo.getInstance(getContext());
            deviceObj.addProperty("id", fineADConfig.getGoogleADID());
            // The IP resolved in requestBid before the request is built.
            deviceObj.addProperty("ip", externalIP);
            deviceObj.addProperty("category", "GAID");
            deviceObj.addProperty("system", "android");
            deviceObj.addProperty("environment", "inapp");
            if(!TextUtils.isEmpty(deviceInfo.operatorName))
                deviceObj.addProperty("carrier", deviceInfo.operatorName);
            deviceObj.addProperty("connectiontype", NetworkUtil.getNetworkClass(getContext()));

            deviceObj.addProperty("lmt", 0);

            requestObj.add("device", deviceObj);

            JsonObject pubObj = new JsonObject();
            pubObj.addProperty("id", pkgName);

            requestObj.add("publisher", pubObj);

            JsonObject appObj = new JsonObject();
            appObj.addProperty("id", "app" + System.currentTimeMillis());
            appObj.addProperty("name", NR.getApplicationName());
            appObj.addProperty("bundle", pkgName);
            appObj.addProperty("storeurl", "https://play.google.com/store/apps/details?id="+pkgName);

            requestObj.add("app", appObj);

            // 광고 정보
            JsonObject impObj = new JsonObject();
            // This call increments requestCount, so the impression id changes with each built
            // request even if the request is never sent.
            impObj.addProperty("id", String.valueOf(requestCount++));
            impObj.addProperty("zoneid", zoneId);
            impObj.addProperty("tid", "tid"+System.currentTimeMillis());
            impObj.addProperty("tagid", type);
            impObj.addProperty("sourcetype", 2);
            impObj.addProperty("creativetype", mADType == 0 ? "banner" : "native");
            impObj.addProperty("displaytype", "Javascript");
            // Format 0 is sent as non-interstitial (0), and every other format is sent as 1.
            impObj.addProperty("instl", mADFormat != 0 ? 1 : 0);
            impObj.addProperty("secure", 1);
            impObj.addProperty("visibility", 1);
            impObj.addProperty("viewability", 1);
            impObj.addProperty("floorprice", getFloorPrice());

            // 광고의 크기정보.
            if(mADFormat == 0){
                JsonArray jsonArray = new JsonArray();

                JsonObject sizesObj = new JsonObject();

                // Size 0 maps to 320x50, and any other size maps to 300x250; the size list is only
                // added for format 0.
                sizesObj.addProperty("w", mADSize == 0 ? 320 : 300);
                sizesObj.addProperty("h", mADSize == 0 ? 50 : 250);
                jsonArray.add(sizesObj);
                impObj.add("sizes", jsonArray);
            }

            impObj.addProperty("clickbrowser", 1);

            requestObj.add("impressions", impObj);

            return requestObj;

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public class ADSlot {
        public String creative;
        public String displayurl;
        public float cpm;
        public int zoneid;
        public int width;
        public int height;
        public String impid;

        public int status;
    }

    /**
     * One bid from the response's first seatbid; adm carries the script that applyAdMarkup embeds.
     */
    public class ADSlotV2 {
        public String impid;
        public float bidprice;
        public String payload;
        public String adm;
        public String crid;
        public String currency;
        public String traceid;
        public String adomain;
        public int w;
        public int h;
    }
}
