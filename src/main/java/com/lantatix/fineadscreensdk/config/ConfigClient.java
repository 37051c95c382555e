/*
 * Looks up one app's store listing by POSTing a JSON request to the config server, then passes the
 * parsed answer to a listener. The call blocks the calling thread until the answer arrives or the
 * 15-second call timeout ends, so it must not run on the main thread.
 */
package com.lantatix.fineadscreensdk.config;

import android.content.Context;

import com.google.gson.Gson;
import com.lantatix.fineadscreensdk.util.AppInfoLoader;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The config server's store-listing service, answered on the caller's thread: an app's name and
 * icon as its store lists them. "screen.config.server" points it at another server, as for
 * ConfigManager.
 */
public class ConfigClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public final Context context;
    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build();

    public ConfigClient(Context context) {
        this.context = context;
    }

    /** Tells the listener the listing of packageName, or (false, null) when the server has none. */
    public void doGetPlaystoreInfo(String packageName, AppInfoLoader.AppInfoLoaderListener listener) throws Exception {
        // The app key and this app's own package identify who is asking. targetPackageName is the
        // app being looked up.
        JSONObject request = new JSONObject()
                .put("appKey", ConfigManager.getInstance(context).getAppKey())
                .put("packageName", context.getPackageName())
                .put("targetPackageName", packageName);
        // When the system property is set, it replaces the default server. The path is appended
        // directly, so the base must end with a slash.
        String url = System.getProperty("screen.config.server", ConfigManager.DEFAULT_SERVER) + "screen/playstoreInfo/get";
        // try-with-resources closes the response. Network and JSON errors are not caught here and
        // reach the caller through throws.
        try (Response response = client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(request.toString(), JSON)).build()).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            // Success needs all three: an HTTP 2xx status, resultCode 200 in the body, and a data
            // object. Anything else reports false with null.
            if (response.isSuccessful() && answer.optInt("resultCode") == 200 && answer.optJSONObject("data") != null) {
                listener.onAppInfoReceived(true, new Gson().fromJson(answer.getJSONObject("data").toString(), AppInfoLoader.AppInfoData.class));
            } else {
                listener.onAppInfoReceived(false, null);
            }
        }
    }
}
