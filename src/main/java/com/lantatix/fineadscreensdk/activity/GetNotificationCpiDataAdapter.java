/*
 * Looks up the feed address among the hub config's "app" ad entries, taking the first whose
 * platform id is "finewords", and reports the outcome to the listener. With no usable address,
 * onFailure is called at once on the constructing thread. Otherwise one background thread
 * downloads the address with OkHttp and posts onSuccess with the body text, or onFailure, to the
 * main thread. Each construction leads to exactly one listener call.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.external.ExtGetNotificationCpiDataAdapter;
import com.lantatix.util.LogUtil;

import app.hub.AdConfigManager;
import model.AdConfig2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The recommended apps (CPI) a notification offers: the hub config's "finewords" feed of the "app"
 * ad type, fetched on creation and handed to the listener, on the main thread, as its JSON text.
 */
public class GetNotificationCpiDataAdapter extends ExtGetNotificationCpiDataAdapter {

    public GetNotificationCpiDataAdapter(Context context, final ExtOnContentsDataListener listener) {
        super(context, listener);
        String feedUrl = null;
        for (AdConfig2 config : AdConfigManager.createInstance(context).getAdConfigData("app")) {
            if ("finewords".equals(config.getPlatformId())) {
                feedUrl = config.getUrl();
                break;
            }
        }
        // isEmpty covers both cases: no matching entry (feedUrl is still null) and an entry with
        // an empty URL; the return keeps the download from starting.
        if (TextUtils.isEmpty(feedUrl)) {
            listener.onFailure();
            return;
        }
        final String url = feedUrl;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // Only a successful (2xx) answer yields a body; any other status leaves body null,
                // and the posted step turns that into onFailure, just as it does for a thrown
                // exception.
                if (response.isSuccessful()) body = response.body().string();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            final String json = body;
            mainHandler.post(() -> {
                if (json == null) listener.onFailure();
                else listener.onSuccess(json);
            });
        }).start();
    }
}
