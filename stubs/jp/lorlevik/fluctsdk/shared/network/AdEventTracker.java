/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk.shared.network;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Calls tracking URLs, with their macros filled in; nobody waits for the answers. */
public class AdEventTracker {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();

    public void sendTrackingEvents(List<String> urls, MacroKeyValue macros) {
        for (String url : urls) {
            CLIENT.newCall(new Request.Builder().url(macros.apply(url)).build()).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) { }

                @Override public void onResponse(Call call, Response response) { response.close(); }
            });
        }
    }
}
