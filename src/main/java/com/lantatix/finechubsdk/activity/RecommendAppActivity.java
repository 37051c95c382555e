/*
 * The activity builds its layout in code. It requests the ad list once and fills the grid from the
 * loader's callback.
 */
package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lantatix.finechubsdk.view.AppNewsLayout;

import java.util.ArrayList;

import ads.network.FineWordsLoader;
import app.hub.AdConfigManager;
import model.AdConfig2;
import model.AdResultList;
import model.AppAdItem;

/**
 * The recommended apps (the "app" ad type's finewords CPI feed) in a grid; a tap opens the app's
 * ad link. Opened by the hub's app strip ("more") and the recommended-apps tab.
 */
public class RecommendAppActivity extends CHubBannerActivity {
    public static final int COLUMNS = 4;

    public AppNewsLayout appLayout;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RecommendAppActivity.class);
        // NEW_TASK lets a non-Activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLayout = new AppNewsLayout(this);
        resourceLoader.findViewById(appLayout, "tv_btn_more").setVisibility(View.GONE);
        // The grid layout manager, with COLUMNS (4) per row, replaces the layout's own before the
        // view is shown.
        appLayout.recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        setContentView(appLayout);
        setupAd(false);
        loadApps();
    }

    public final void loadApps() {
        // Only the first config whose platform id is "finewords" is requested; the return below
        // stops the loop. Without such a config nothing is requested and the grid stays empty.
        for (AdConfig2 config : AdConfigManager.createInstance(this).getAdConfigData("app")) {
            if (!"finewords".equals(config.getPlatformId())) continue;
            FineWordsLoader loader = new FineWordsLoader(this);
            loader.setOnContentsDataListener(new FineWordsLoader.FineWordsListener() {
                @Override
                public void onSuccess(Object obj) {
                    ArrayList<AppAdItem> apps = new ArrayList<AppAdItem>();
                    // Every list entry is cast to AppAdItem, so an entry of another type throws
                    // ClassCastException.
                    for (Object item : ((AdResultList) obj).getAppAdArrayList()) apps.add((AppAdItem) item);
                    appLayout.setData(apps);
                }

                @Override
                public void onFailure() {
                    // Failure sets an empty list, so the grid is cleared rather than left stale.
                    appLayout.setData(new ArrayList<AppAdItem>());
                }
            });
            loader.requestHttpFinewords(config.getUrl(), config.getPlatformKey(), 61);
            return;
        }
    }
}
