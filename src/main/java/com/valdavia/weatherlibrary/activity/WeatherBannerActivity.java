/*
 * Shared base for the weather screens. onCreate fills the public helpers (resource loader, place
 * storage, weather utility, version flag, font), which subclasses use right after calling it.
 * Subclasses call applyTheme and then setContentViewByName. That method wraps their layout in a
 * frame with a hidden, centred spinner and, when allowed, loads a banner ad. showProgress and
 * hideProgress toggle the spinner, and onDestroy releases the banner.
 */
package com.valdavia.weatherlibrary.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.util.GraphicsUtil;

import database.SettingsDatabase;
import weather2.PlaceDataManager;
import weather2.WeatherUtil;

/**
 * Base of the weather screens: the weather helpers they share, the light or dark weather theme,
 * the content by layout name with the app's font and (for the free version) a bottom banner, and
 * a progress spinner over the content.
 */
public class WeatherBannerActivity extends AppCompatActivity {
    public Context context;
    public ResourceLoader resourceLoader;
    public PlaceDataManager placeDataManager;
    public WeatherUtil locationHelper;
    public boolean isFullVersion;
    public boolean isProgressShowing;
    public Typeface mCustomTypeface;
    private ProgressBar progressBar;
    private FineADManager bannerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers are set before super.onCreate, so they exist before the platform's creation
        // work runs and before the subclass's own onCreate continues.
        context = this;
        resourceLoader = ResourceLoader.createInstance(this);
        placeDataManager = PlaceDataManager.getInstance(this);
        locationHelper = WeatherUtil.getInstance();
        isFullVersion = ScreenAPI.getInstance(this).isFullVersion();
        mCustomTypeface = FineFontManager.getInstance(this).getCurrentTypface();
        super.onCreate(savedInstanceState);
    }

    /** Lays the content under a transparent status bar (true) or keeps the system's bar (false). */
    public void setStatusBarColor(boolean transparent) {
        if (transparent) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // These layout flags let the content draw behind the now transparent status bar while
            // keeping stable insets.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** The style named for the user's theme setting. */
    public void applyTheme(String lightStyle, String darkStyle) {
        // setTheme only affects views inflated after it, so this must run before
        // setContentViewByName.
        setTheme(resourceLoader.style.get(SettingsDatabase.getDatabase(this).isDarkTheme() ? darkStyle : lightStyle));
    }

    /** The named layout as content, in the app's font; with a banner, the ad loads into its banner_ad_container. */
    public void setContentViewByName(String layoutName, boolean withBanner) {
        View content = resourceLoader.inflateLayout(this, layoutName);
        // The font is applied to the inflated tree before that tree joins the window.
        if (mCustomTypeface != null) GraphicsUtil.setTypepace(content, mCustomTypeface);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The spinner is the frame's last child, so it draws above the content; it starts out
        // GONE.
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(frame);
        // Looked up after setContentView because the container lives in the new layout; a layout
        // without one gets no banner.
        View bannerContainer = resourceLoader.findViewById(this, "banner_ad_container");
        if (withBanner && !isFullVersion && bannerContainer != null) {
            bannerManager = new FineADManager.Builder(this, bannerContainer).showAd(true).loadBannerAd(true).build();
        }
    }

    /**
     * progressBar exists only after setContentViewByName. Before that, or on a screen that sets
     * its content another way, only the flag changes.
     */
    public void showProgress() {
        isProgressShowing = true;
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        isProgressShowing = false;
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner only if one was built.
        if (bannerManager != null) bannerManager.onDestroy();
        super.onDestroy();
    }
}
