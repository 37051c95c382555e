/*
 * Stand-in for the Fennera ad SDK's HTTP helper (not served by any registry): plain OkHttp GETs.
 * The ad server's address (https://www.ads.example) can be pointed elsewhere with the system
 * property "fennera.server", e.g. at a stand-in server on this machine.
 */
package com.fennera.manager;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FenneraHttpService {

    public static final String SERVER = "https://www.ads.example";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** url with the ad server's address replaced by the "fennera.server" property when set. */
    public static String resolve(String url) {
        String server = System.getProperty("fennera.server");
        if (server != null && url.startsWith(SERVER)) {
            return server + url.substring(SERVER.length());
        }
        return url;
    }

    /** A GET of url (extra: request headers, may be null), not yet sent. */
    public static Call get(Context context, String url, Map<String, String> extra) {
        Request.Builder request = new Request.Builder().url(resolve(url));
        if (extra != null) {
            for (Map.Entry<String, String> header : extra.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        return CLIENT.newCall(request.build());
    }
}
