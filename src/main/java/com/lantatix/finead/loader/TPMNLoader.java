/*
 * Loads an HTML ad from a remote server over HTTP and shows it in a web view inside a banner slot
 * or a close dialog. Every load method goes through requestBannerAd, which uses loadAdData to get
 * the device's external IP once and cache it. It then calls fetchAdData, which builds the query
 * URL, runs an asynchronous Retrofit GET and parses the JSON into an AdItem. The HTML is wrapped
 * in a centered div and kept in adHtml until a show method inflates a layout and hands it to the
 * FineADWebview. The isStopLoading flag is checked before the request and when the response
 * arrives, so results that come back after a stop are dropped.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.lantatix.common.data.GSONData;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.NetworkUtil;
import com.lantatix.common.util.RetrofitHelper;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.view.FineADWebview;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class TPMNLoader extends FineADLoader {
    public FineADWebview webview;
    /**
     * Set only after a successful load; both show methods check it for emptiness before inflating
     * anything.
     */
    public String adHtml;
    public View adLayout;

    public TPMNLoader(Context context, JsonObject jsonObject, String findex) {
        super(context, jsonObject, findex);
    }

    /**
     * The IP lookup happens only while the cached externalIP is empty; after the first success
     * later loads go straight to fetchAdData. An empty lookup result ends the load with a null
     * item.
     */
    public final void loadAdData(final LoadADDataListener listener) {
        if(TextUtils.isEmpty(externalIP)) {

            NetworkUtil.getExternalIP(getContext(), new NetworkUtil.ExternalIPListener() {
                @Override
                public void onLoad(String externalIP) {
                    if (!TextUtils.isEmpty(externalIP)) {
                        setExternalIP(externalIP);
                        fetchAdData(listener);
                    } else {
                        listener.onLoaded(null);
                        log("loadADData > can't external ip");
                    }
                }
            });

        } else {
            fetchAdData(listener);
        }
    }

    public final void requestBannerAd() {
        loadAdData(new LoadADDataListener() {
            @Override
            public void onLoaded(AdItem item) {

                // Stays false for a null item, empty html, an exception or an OutOfMemoryError, so
                // each of these cases ends in one failure report.
                boolean isSuccess = false;

                try {
                    if (item != null && !TextUtils.isEmpty(item.html)) {
                        // The ad markup replaces the placeholder inside a full-width centered div;
                        // for example html "<img>" becomes that div wrapping "<img>".
                        String html = "<div align='center' style=\"margin:0 auto;text-align:center; width:100%;\">%1</div>".replace("%1", item.html);

                        adHtml = html;

                        notifyResultSuccess();
                        isSuccess = true;
                    }

                } catch (Exception e) {
                    Logger.printStackTrace(e);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                if (!isSuccess) {
                    notifyResultFailed(1);
                    log("showBanner : load failed");
                }
            }
        });
    }

    /**
     * Builds the GET URL from the server base (overridable through the tpmn.server system
     * property) plus query parameters. An exception in the main part returns null, which
     * fetchAdData treats as a failed load. A missing app version only drops the av parameter.
     */
    public final String buildRequestUrl() {
        String requestURL = null;

        try {
            StringBuilder sb = new StringBuilder();
            sb.append(System.getProperty("tpmn.server", "https://ad.tpmn.io/appbanner.tpmn"));

            sb.append("?pi=TNEA");

            sb.append("&ii=").append(getInventoryId());

            // The user agent and device name are URL-encoded because they can contain spaces and
            // symbols; the other values are appended as they are.
            String userAgent = URLEncoder.encode(FineADConfig.getInstance(mContext).getUserAgent(), "UTF-8");
            sb.append("&ua=").append(userAgent);

            sb.append("&ip=").append(externalIP);

            String  os = "android";
            sb.append("&os=").append(os);

            String udid = FineADConfig.getInstance(getContext()).getGoogleADID();
            sb.append("&udid=").append(udid);
            sb.append("&dnt=").append(0);
            sb.append("&v=").append(1);

            // Tester projects report a fixed package name instead of the app's own.
            String bundle = FineAD.isADTesterProject(getContext())?"com.designkeyboard.keyboard":mContext.getPackageName();
            sb.append("&bundle=").append(bundle);

            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                sb.append("&av=").append(info.versionName);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }

            try {
                sb.append("&osv=").append(Build.VERSION.RELEASE);
                sb.append("&dn=").append(URLEncoder.encode(Build.DEVICE, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestURL = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestURL;
    }

    /**
     * Reads the inventory_id setting; a tester project with no setting gets a test id for mADSize
     * 1 or 0, and any other size keeps the empty value.
     */
    public final String getInventoryId() {
        String inventoryId = getSettingValue("inventory_id");
        if (TextUtils.isEmpty(inventoryId) && FineAD.isADTesterProject(getContext())) {
            if (mADSize == 1) {
                inventoryId = "21128";
            } else if (mADSize == 0) {
                inventoryId = "21129";
            }
        }
        return inventoryId;
    }

    @Override
    public void loadBanner() {
        // Banner, close and wide requests all fetch the same data; the layout is chosen later in
        // the show methods.
        requestBannerAd();
    }

    @Override
    public void loadClose() {
        requestBannerAd();
    }

    @Override
    public void loadWide() {
        requestBannerAd();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 광고 객체 파기
     */
    @Override
    public void onDestroy(){
        // The field is cleared so a second destroy call does nothing.
        if(webview != null) {
            webview.destroy();
            webview = null;
        }
    }

    /**
     * 실제로 App화면에 배너를 보여준다.
     */
    @Override
    public void showBanner() {
        if (!TextUtils.isEmpty(adHtml)) {
            // Size 0 inflates the banner layout; any other size inflates the wide one.
            int adSize = fineADRequest.getADSize();
            adLayout = NR.inflateLayout((adSize == 0 ? "finead_banner_layout" : "finead_wide_banner_layout"));

            // The layout is attached to the ad view before the web view is looked up in it and
            // given the HTML.
            fineADView.setAdView(adLayout);
            webview = (FineADWebview) NR.findViewById(adLayout, "wv_ad");

            webview.loadAD(this, adHtml, getFineADListener());
        }

        // The base class's showBanner runs whether or not HTML was available.
        super.showBanner();
    }

    /**
     * 어플을 종료하듯한 다이얼로그를 보여줌
     */
    @Override
    public void showClose() {
        if (!TextUtils.isEmpty(adHtml)) {
            // The close dialog always uses the wide layout, whatever the request size.
            adLayout = NR.inflateLayout("finead_wide_banner_layout");
            webview = (FineADWebview) NR.findViewById(adLayout, "wv_ad");

            webview.loadAD(this, adHtml, getFineADListener());

            showCloseDialog(adLayout);
            notifyADShow();
        } else {
            // This path reports failure code 0, while the load paths report code 1.
            notifyResultFailed(0);
        }

    }

    public interface RequestDataService{
        @GET
        Call<JsonObject> doLoad(@Url String url);
    }

    /**
     * Only html is read in this class; Gson fills the fields from the response JSON's matching
     * keys.
     */
    public class AdItem extends GSONData {
        public String html;
        public String adWidth;
        public String adHeight;
    }

    public interface LoadADDataListener {
        void onLoaded(AdItem item);
    }

    public final void fetchAdData(final LoadADDataListener listener) {

        try {
            // A loader that is already stopping answers with a null item without sending any
            // request.
            if (isStopLoading) {
                log("isAlready destroyed ::: return");
                listener.onLoaded(null);
                return;
            }

            final String request_url = buildRequestUrl();
            if (TextUtils.isEmpty(request_url)) {
                log("doLoadADData : request_url == null");
                listener.onLoaded(null);
            } else {
                log("loadADData SEND : " + request_url);

                // Retrofit needs a base URL to be built even though each call passes its own full
                // URL.
                final String BASE_URL = System.getProperty("tpmn.server", "https://ad.tpmn.io/appbanner.tpmn");
                Retrofit retrofit = RetrofitHelper.getRetrofit(getContext(), BASE_URL);

                RequestDataService requestDataService = retrofit.create(RequestDataService.class);
                Call<JsonObject> loadItemService = requestDataService.doLoad(request_url);

                loadItemService.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {
                            log("response.isSuccessful() : " + response.isSuccessful());
                            log("response.toString() : " + response.toString());
                            if (response.isSuccessful()) {
                                JsonObject jsonObject = response.body();
                                if (jsonObject != null) {
                                    log("responseJsonObject.toString() : " + jsonObject.toString());

                                    // After a stop, the response is dropped without calling the
                                    // listener at all.
                                    if (isStopLoading) {
                                        log("isAlready destroyed ::: return");
                                        return;
                                    }

                                    try {
                                        Gson gson = new Gson();
                                        AdItem adItem = gson.fromJson(jsonObject.toString(), AdItem.class);
                                        // Returns here on success so the fallback null call below
                                        // runs only for an unsuccessful response, an empty body or
                                        // a parse error.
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

                        // A network failure after a stop is dropped silently; otherwise the
                        // listener gets a null item.
                        if (isStopLoading) {
                            log("isAlready destroyed ::: return");
                        } else {
                            listener.onLoaded(null);
                        }
                    }
                });
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
            // Any exception while building or sending the request is also reported as a null item,
            // so the listener always gets one answer unless loading was stopped first.
            listener.onLoaded(null);
        }
    }
}
