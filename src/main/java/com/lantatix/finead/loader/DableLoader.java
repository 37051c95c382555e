/*
 * Loads one native ad from the Dable REST API, fills the host's native template with its
 * thumbnail, title, description and a Dable privacy logo, and reports the outcome to the base
 * loader. Every load variant funnels into loadBanner, which makes sure externalIP is known and
 * then calls requestAD. requestAD builds the URL with buildRequestUrl, sends an asynchronous
 * Retrofit GET, and on success stores the parsed ad in dableAD and the filled view in
 * templateLayout. showBanner reads those two fields, so it only attaches a view and calls
 * sendExposure after a successful requestAD.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.NetworkUtil;
import com.lantatix.common.util.RetrofitHelper;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.loader.data.DableAD;
import com.lantatix.finead.view.FineADNativeBinder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 데이블 광고
 */
public class DableLoader extends FineADLoader{

    /**
     * Opened when the privacy icon is tapped, in place of the ad's own link.
     */
    public static final String AD_INFO_URL = "https://dable.io/advertising";
    /**
     * Holds the first ad of the last successful response and stays null until then; showBanner
     * passes it to sendExposure.
     */
    public DableAD dableAD;
    /**
     * Built anew by each successful requestAD and tagged with dableAD; showBanner hands it to
     * fineADView.
     */
    public View templateLayout;

    public interface RequestADService {
        @GET
        Call<JsonObject> doRequestAD(@Url String url);

        @GET
        Call<JsonObject> doSendExposure(@Url String url);
    }

    public DableLoader(Context context, JsonObject jo, String key) {
        super(context, jo, key);
    }

    /**
     * When service_id is empty and isADTesterProject holds, a fixed ID is used; otherwise an empty
     * or null value goes into the request path unchanged.
     */
    public String getServiceID(){
        String serviceId = getSettingValue("service_id");
        if(TextUtils.isEmpty(serviceId) && FineAD.isADTesterProject(mContext)){
            serviceId = "YOUR_DABLE_SERVICE_ID";
        }
        return serviceId;
    }
    /**
     * Same fallback as getServiceID, for the public_key query parameter.
     */
    public String getPublicKey(){
        String publicKey = getSettingValue("public_key");
        if(TextUtils.isEmpty(publicKey) && FineAD.isADTesterProject(mContext)){
            publicKey = "YOUR_DABLE_PUBLIC_KEY";
        }
        return publicKey;
    }

    @Override
    public void loadBanner() {
        // The external IP is fetched once and cached before the first request is built.
        if(TextUtils.isEmpty(externalIP)){
            NetworkUtil.getExternalIP(mContext, new NetworkUtil.ExternalIPListener() {
                @Override
                public void onLoad(String ip) {
                    // The IP is stored before requestAD runs so that buildRequestUrl can append
                    // ip_addr.
                    setExternalIP(ip);
                    requestAD();
                }
            });
        }else{
            requestAD();
        }
    }

    @Override
    public void loadBannerNative() {
        // All sizes share one request; mADSize only changes how requestAD fills the template.
        loadBanner();
    }

    @Override
    public void loadWide() {
        loadBanner();
    }

    @Override
    public void loadWideNative() {
        loadBanner();
    }

    @Override
    public void showBanner() {
        // Without a loaded ad nothing is attached and no exposure is sent, but super.showBanner
        // still runs.
        if(dableAD != null && templateLayout != null) {
            fineADView.setAdView(templateLayout);
            // Nothing records that an exposure was already sent, so each showBanner call with an
            // ad sends another one.
            sendExposure(dableAD);
        }
        super.showBanner();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Opens the stored link through goLandingURL with the context captured at construction; a
     * separate instance is attached to each clickable view.
     */
    public class ClickListener implements View.OnClickListener {

        public Context context;
        public String link;

        public ClickListener(Context context, String link) {
            this.context = context;
            this.link = link;
        }

        @Override
        public void onClick(View v) {
            CommonUtil.goLandingURL(context, Uri.parse(link));
        }
    }

    /**
     * AD request
     */
    public final void requestAD() {
        // The outer catch covers failures while building the URL or creating the Retrofit call,
        // reported as code 7.
        try {
            String request_url = buildRequestUrl();
            log("doADRequest request_url : " + request_url);

            // A Retrofit instance and service are created for every request, from the request URL
            // itself.
            Retrofit retrofit = RetrofitHelper.getRetrofit(getContext(), request_url);
            RequestADService service = retrofit.create(RequestADService.class);
            Call<JsonObject> call = service.doRequestAD(request_url);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    notifyResultFailed(7, t.getMessage());
                    Logger.printStackTrace(t);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Every path through this callback ends in notifyResultSuccess or
                    // notifyResultFailed; any exception thrown while filling the template falls to
                    // the catch below as code 7.
                    try{
                        log("response.isSuccessful() : " + response.isSuccessful());
                        log("response.toString() : " + response.toString());

                        // A non-2xx response is reported as failure code 7.
                        if (response.isSuccessful()) {
                            JsonObject jsonObject = response.body();

                            log("jsonObject.toString() : " + jsonObject.toString());
                            try {
                                // If "errors" is present but is not an object or has no "message",
                                // the exception is only logged and parsing goes on to "result".
                                if (jsonObject.has("errors")) {
                                    JsonObject errorJson = jsonObject.get("errors").getAsJsonObject();
                                    String error = errorJson.get("message").getAsString();

                                    // Server-reported errors use code 1 and carry the server's
                                    // message.
                                    notifyResultFailed(1, error);
                                    return;
                                }
                            } catch (Exception e) {
                                Logger.printStackTrace(e);
                            }

                            Type listType = new TypeToken<List<DableAD>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // Only the first ad of the "result" list is used; an empty or missing
                            // list throws here and the outer catch reports failure code 7.
                            List<DableAD> result = gson.fromJson(jsonObject.get("result"), listType);
                            dableAD = result.get(0);

                            templateLayout = getNativeADTemplateLayout();
                            templateLayout.setTag(dableAD);

                            log("doADRequest dableAD.thumbnail : " + dableAD.thumbnail);

                            // set the binding data
                            final FineADNativeBinder binder = getFineADNativeBinder();

                            try{
                                // With mADSize 1 the thumbnail goes into the media view, the icon
                                // is hidden and the media view takes clicks; any other size puts
                                // the thumbnail in the icon view. Any exception here hides the
                                // icon and the load continues.
                                if(mADSize == 1){
                                    Glide.with(getContext()).load(dableAD.thumbnail).into((ImageView)templateLayout.findViewById(binder.getADMediaRcsID()));
                                    templateLayout.findViewById(binder.getADIconRcsID()).setVisibility(View.GONE);
                                    templateLayout.findViewById(binder.getADMediaRcsID()).setOnClickListener(new ClickListener(mContext, dableAD.link));
                                }else{
                                    Glide.with(getContext()).load(dableAD.thumbnail).into((ImageView)templateLayout.findViewById(binder.getADIconRcsID()));
                                    templateLayout.findViewById(binder.getADIconRcsID()).setOnClickListener(new ClickListener(mContext, dableAD.link));
                                }
                            }catch(Exception e){
                                templateLayout.findViewById(binder.getADIconRcsID()).setVisibility(View.GONE);
                                e.printStackTrace();
                            }

                            TextView tv = (TextView)templateLayout.findViewById(binder.getADTitleRcsID());
                            tv.setText(dableAD.title);
                            templateLayout.findViewById(binder.getADTitleRcsID()).setOnClickListener(new ClickListener(mContext, dableAD.link));

                            // An empty description hides its view instead of leaving a blank line.
                            if(!TextUtils.isEmpty(dableAD.description)) {
                                tv = (TextView)templateLayout.findViewById(binder.getADDescriptionRcsID());
                                tv.setText(dableAD.description);
                                templateLayout.findViewById(binder.getADDescriptionRcsID()).setOnClickListener(new ClickListener(mContext, dableAD.link));
                            }else{
                                templateLayout.findViewById(binder.getADDescriptionRcsID()).setVisibility(View.GONE);
                            }

                            // privacy image setting
                            ImageView adPrivacyIcon = (ImageView)templateLayout.findViewById(binder.getADPrivacyRcsID());
                            // The privacy slot shows a bundled Dable logo instead of an ad image.
                            adPrivacyIcon.setImageResource(NR.drawable.get("finead_dable_ad_logo"));
                            adPrivacyIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonUtil.goLandingURL(mContext, Uri.parse(AD_INFO_URL));
                                }
                            });

                            try{
                                // No call-to-action is shown; if the view cannot be hidden, the
                                // exception is only logged.
                                templateLayout.findViewById(binder.getADCtaRcsID()).setVisibility(View.GONE);
                            }catch(Exception e){Logger.printStackTrace(e);}

                            // Success is reported only after the whole template is filled.
                            notifyResultSuccess();
                        } else {
                            notifyResultFailed(7, response.message());
                        }
                    } catch (Exception e) {
                        notifyResultFailed(7, e.getMessage());
                        Logger.printStackTrace(e);
                    }

                }
            });
        } catch (Exception e) {
            notifyResultFailed(7, e.getMessage());
            Logger.printStackTrace(e);
        }
    }



    public final void sendExposure(DableAD ad) {
        // Fire-and-forget: a null ad or an empty exposelog_link sends nothing, and failures are
        // only logged, never reported to the listener.
        if(ad == null) return;

        String request_url = ad.exposelog_link;
        if (TextUtils.isEmpty(request_url)) return;

        Retrofit retrofit = RetrofitHelper.getRetrofit(getContext(), request_url);
        RequestADService service = retrofit.create(RequestADService.class);
        Call<JsonObject> call = service.doSendExposure(request_url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.printStackTrace(t);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    log("response.isSuccessful() : " + response.isSuccessful());
                    log("response.toString() : " + response.toString());
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }

        });

    }


    /**
     * 요청 주소를 생성한다.
     */
    public final String buildRequestUrl() {
        try {
            int adSize = fineADRequest.getADSize();
            StringBuilder strBuilder = new StringBuilder();

            // The dable.server system property, when set, replaces the default base address.
            strBuilder.append(System.getProperty("dable.server", "https://api.dable.io/ads"));
            strBuilder.append("/services/");

            strBuilder.append(getServiceID());
            strBuilder.append("/users/");

            // The Google advertising ID is the user path segment, which is why uid_type is ADID.
            strBuilder.append(FineADConfig.getInstance(mContext).getGoogleADID());
            strBuilder.append("/multi?public_key=");

            strBuilder.append(getPublicKey());
            strBuilder.append("&uid_type=ADID");
            strBuilder.append("&channel=").append(fineADRequest.getADPlacement());


            // The network parameter appears only on Wi-Fi; other connections omit it.
            if (NetworkUtil.isWiFi(mContext)){
                strBuilder.append("&network=wifi");
            }

            if(!TextUtils.isEmpty(externalIP)){
                strBuilder.append("&ip_addr=").append(externalIP);
            }

            if(adSize == 1){
                strBuilder.append("&pixel_ratio=2");
            }

            // nolog=1 is added whenever logging is enabled.
            if (Logger.isEnableLog()) {
                strBuilder.append("&nolog=1");
            }

            return strBuilder.toString();
        } catch (Exception e) {
            // Any exception is printed and null is returned to requestAD.
            e.printStackTrace();
        }
        return null;
    }
}
