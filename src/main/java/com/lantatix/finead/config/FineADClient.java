/*
 * Fetches the ad SDK's configuration from a server when none is stored locally or the stored one
 * has passed its update term, and saves the response in FineADConfig. doLoadConfig checks
 * shouldLoadConfig, then builds a JSON body from getDefaultRequestParam and the advertising ID. It
 * posts the body asynchronously with Retrofit and reports to the listener. Each path that returns
 * normally calls the listener once: true when the config is still valid or was saved, false on a
 * missing app key, a bad response, a network failure or an exception.
 */
package com.lantatix.finead.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class FineADClient {

    public static final String FIELD_APP_KEY = "appKey";

    public Context context;
    /**
     * Null until setLocale is called; request building then falls back to the device default
     * locale.
     */
    public Locale locale;
    public FineADConfig config;

    public interface ConfigService {
        @POST("get")
        Call<JsonObject> doLoadConfig(@Body JsonObject jsonObject);
    }

    public FineADClient(Context context) {
        this.context = context;
        this.config = FineADConfig.getInstance(context);
    }

    /**
     * Accepts 200 to 299. doLoadConfig applies it to the resultCode inside the response body, not
     * to the HTTP status.
     */
    public final boolean isHttpSuccess(int iStatus){
        if(iStatus >= 200 && iStatus < 300)
            return true;
        else
            return false;
    }

    /**
     * ConfigData 를 로드해야하는 지 검사
     * @return
     */
    public final boolean shouldLoadConfig(){
        // A config with no stored version counts as never loaded, so it always loads.
        if(!this.hasConfigData()) return true;
        return this.isConfigExpired();
    }

    /**
     * 업데이트 유효시간 검사.
     * 업데이트 날짜와 유효 기간을 계산해서 데이터 업데이트 유무를 리턴
     * @return
     */
    public final boolean isConfigExpired(){
        FineADConfig config = FineADConfig.getInstance(context);
        try{
            long lTerm = config.getConfigUpdateTerm();
            Logger.e("isTTLExpired updateTerm : "+lTerm);
            long lLastDate = config.getConfigUpdateDate();
            Logger.e("isTTLExpired lastUpdateDate : "+lLastDate);

            // Expired once last update + term is in the past, e.g. last = 1,000,000 and term =
            // 3,600,000 expire after 4,600,000 ms. Any exception counts as not expired.
            if(lLastDate + lTerm < System.currentTimeMillis()){
                Logger.e("isTTLExpired true");
                return true;
            }else{
                Logger.e("isTTLExpired false");
                return false;
            }

        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * FineADConfig가 유효하지 않은 경우 서버 통신을 통해 값을 업데이트 함
     */
    public void doLoadConfig(ConfigDataReceiveListener receiver){
        try {
            Logger.e("FineADClient doLoadConfig call");
            if( !this.shouldLoadConfig() ) {
                // Still valid: the listener is called synchronously and no request is sent.
                if(receiver != null) receiver.onReceive(true);
                Logger.e("FineADClient doLoadConfig has valid config data ::: return");
                return;
            }

            // Failure to set the advertising ID is only logged and does not stop the load.
            try{
                CommonUtil.doSetGoogleADID(context);
            }catch(Exception e){
                Logger.printStackTrace(e);
            }

            JsonObject requestParam = this.getDefaultRequestParam();
            // A null result means there is no app key or building the body failed, so no request
            // is sent.
            if( requestParam == null ){
                if(receiver != null) receiver.onReceive(false);
                Logger.e("FineADClient default param error ::: return");
                return ;
            }
            FineADConfig config = FineADConfig.getInstance(context);

            try{
                //google AD ID add
                String strGoogleADID = config.getGoogleADID();
                // The adid field is sent only when a non-empty advertising ID is stored.
                if(!TextUtils.isEmpty(strGoogleADID))
                    requestParam.addProperty("adid", strGoogleADID);
            }catch(Exception e){
                Logger.printStackTrace(e);
            }

            String request_url = "https://api.vendor.example/sdk/ad/configuration/get";
            Logger.e("FineADClient request_url : "+request_url);
            Logger.e("FineADClient SEND : "+requestParam.toString());

            Gson gson = new GsonBuilder().setLenient().create();
            OkHttpClient client = new OkHttpClient();
            // The base URL can be overridden with the system property finead.config.url; the
            // request goes to the relative path "get" under it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("finead.config.url", "https://api.vendor.example/sdk/ad/configuration/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            ConfigService service = retrofit.create(ConfigService.class);

            Call<JsonObject> call = service.doLoadConfig(requestParam);
            // The call is enqueued, so the listener runs later from Retrofit's callback, not from
            // within doLoadConfig.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        JsonObject responseJson = response.body();
                        if (responseJson != null) {
                            Logger.e("FineADClient RES Org : " + responseJson.toString());
                            // A body without resultCode throws here, and the catch turns that into
                            // a false result.
                            int resultCode = responseJson.get("resultCode").getAsInt();
                            // Both the HTTP status and the body's resultCode must be 2xx before
                            // the data object is stored.
                            if (response.isSuccessful() && isHttpSuccess(resultCode)) {
                                JsonObject data = responseJson.getAsJsonObject("data");

                                FineADConfig.getInstance(context).setServerConfig(data);
                                if(receiver != null) receiver.onReceive(true);
                                return;
                            }
                        }
                    }catch (Exception e){
                        Logger.printStackTrace(e);
                    }
                    if(receiver != null) receiver.onReceive(false);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failure, such as no network or a timeout.
                    if(receiver != null) receiver.onReceive(false);
                    Logger.e("FineADClient onErrorResponse : "+t.getMessage());
                }
            });

        }catch (Exception e){
            // Synchronous failures while setting up the request also report false.
            if(receiver != null) receiver.onReceive(false);
            Logger.printStackTrace(e);
        }
    }

    /**
     * 로컬 configData 가 존재하는지 유무 검사
     * @return
     */
    public boolean hasConfigData(){
        if(TextUtils.isEmpty(FineADConfig.getInstance(context).getConfigVersion())) return false;
        return true;
    }

    /**
     * Param of configuration data
     *
     * @return
     */
    public final JsonObject getDefaultRequestParam(){
        try {
            // Uses the config captured at construction. A missing app key yields null, which
            // doLoadConfig treats as failure.
            String appKey = config.getAppKey();

            if(TextUtils.isEmpty(appKey))
                return null;

            Logger.e("FineADClient getDefaultRequestParam : " + appKey);
            JsonObject reqParam = new JsonObject();
            reqParam.addProperty(FIELD_APP_KEY, appKey);

            String version = config.getConfigVersion();
            // The current config version is sent only when one exists, i.e. on refreshes and not
            // on the first load.
            if (!TextUtils.isEmpty(version)) {
                reqParam.addProperty("configVersion", version);
            }

            try{
                // The language and country codes follow the locale given to setLocale, otherwise
                // the device default. A failure omits both fields without aborting.
                reqParam.addProperty("lcode", CommonUtil.getLanguageCode(locale == null ? Locale.getDefault() : locale));
                reqParam.addProperty("ccode", CommonUtil.getCountryCode(locale == null ? Locale.getDefault() : locale));

            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                // If the package lookup fails, appVersion is left out.
                reqParam.addProperty("appVersion", pi.versionName);
            }catch(Exception e){
                Logger.printStackTrace(e);
            }
            reqParam.addProperty("sdkVersion", "1.1.9");

            // useDeviceLocale is sent only in debug mode.
            if(FineAD.isDebugMode()) {
                boolean isUseDeviceLocale = config.isUseDeviceLocale();
                try{
                    reqParam.addProperty("useDeviceLocale", isUseDeviceLocale);
                }catch(Exception e){
                    Logger.printStackTrace(e);
                }
            }

            return reqParam;
        }catch(Exception e){
            Logger.e("FineADClient getDefaultRequestParam Exception : "+e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * locale을 설정(메시지 다국어를 위해 사용)
     * @param locale
     */
    public void setLocale(Locale locale){
        // Affects only requests built after this call.
        this.locale = locale;
    }
}
