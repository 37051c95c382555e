/*
 * Fetches first-screen news for a single listener. refreshConfig requests remote config when an
 * update is due or forced, and continues to loadContentData whether the request succeeds or fails.
 * loadContentData asks HubContentManager to add content, waits one second, then reads stored news
 * from AdConfigManager. It reports onSuccess with a non-empty list, or onFailure otherwise.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import app.hub.AdConfigManager;
import app.hub.HubContentManager;

import model.NewsData;

import ads.network.ConfigConnectionManager;

import app.listener.ConfigListener;

public class NewsDataLoader {

    public final Context context;
    public AdConfigManager dataManager;
    public OnNewsDataListener listener;

    public NewsDataLoader(Context context) {
        dataManager = AdConfigManager.createInstance(context);
        this.context = context;
    }

    public void refreshConfig(boolean activeLoad) {

        if (dataManager.getConfigUpdateTime() || activeLoad) {
            ConfigConnectionManager connectionManager = new ConfigConnectionManager(context);
            connectionManager.setOnConfigListener(new ConfigListener() {
                @Override
                public void onSuccess() {
                    loadContentData();
                }

                @Override
                public void onFailure() {
                    // Config failure still loads content, so previously stored data can be used.
                    loadContentData();
                }
            });

            connectionManager.requestHttpConfig();
        } else {
            loadContentData();
        }
    }

    public final void loadContentData() {
        HubContentManager contentManager = new HubContentManager(context);
        contentManager.addContentData(false);

        // The Handler binds to the calling thread's looper; after a fixed one-second wait, it
        // reads whatever news has been stored by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<NewsData> newsList = getFirstScreenNews();

                if (newsList != null && !newsList.isEmpty()) {
                    if (listener != null) {
                        listener.onSuccess(newsList);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        }, 1000);
    }

    public ArrayList<NewsData> getFirstScreenNews() {
        return dataManager.getFirstScreenNewsDatas();
    }

    public void setOnNewsDataListener(OnNewsDataListener l) {
        listener = l;
    }

    public interface OnNewsDataListener {
        void onSuccess(ArrayList<NewsData> newsData);

        void onFailure();
    }
}
