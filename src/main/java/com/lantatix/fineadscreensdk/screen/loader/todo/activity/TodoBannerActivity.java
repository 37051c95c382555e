package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.activity.FineCommonActivity;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import database.SettingsDatabase;

public class TodoBannerActivity
        extends FineCommonActivity
{
    public Context context;
    public boolean isFullVersion;
    public FineADManager adManager;
    public LinearLayout emptyAdLayout;
    public boolean darkTheme;
    /**
     * Set to Typeface.DEFAULT in onCreate when loading fails, so it is non-null afterwards unless
     * reassigned.
     */
    public Typeface mCustomTypeface = null;

    public ResourceLoader resourceLoader;

    private void applyCustomTypeface(View parent) {
        if (mCustomTypeface != null) {
            GraphicsUtil.setTypepace(parent, mCustomTypeface);
        }
    }

    /**
     * Ads are requested only when not the full version; the placeholder is hidden only if the
     * loaded ad view is actually visible, and remoteConfig decides whether a close ad is loaded.
     */
    private void loadAd(boolean remoteConfig, boolean isShowCloseAd) {
        this.adManager = new FineADManager.Builder(this.context).showAd(!this.isFullVersion).loadBannerAd(true, "banner", new FineADListener.SimpleFineADListener(){

            @Override
            public void onADLoaded(FineADView view) {
                if (view.isShown() && TodoBannerActivity.this.emptyAdLayout != null) {
                    TodoBannerActivity.this.emptyAdLayout.setVisibility(View.INVISIBLE);
                }
            }
        }).loadCloseAd(remoteConfig).build();
    }

    /**
     * An empty name or a failed inflation does nothing at all: no content view and no ad.
     */
    public void setLayoutWithTypeface(String layoutId, boolean remoteConfig) {
        if (!TextUtils.isEmpty(layoutId)) {
            View layout = this.resourceLoader.inflateLayout(this.context, layoutId);
            if (layout != null) {
                layout.post(() -> this.applyCustomTypeface(layout));
                this.setContentView(layout);
                this.initBannerAd(layout, remoteConfig);
            }
        }
    }

    /**
     * Unlike setLayoutWithTypeface, no font is applied and initBannerAd runs even when inflation
     * returns null, always with remoteConfig false.
     */
    public void setLayout(String layoutId) {
        if (!TextUtils.isEmpty(layoutId)) {
            View layout = this.resourceLoader.inflateLayout(this.context, layoutId);
            if (layout != null) {
                this.setContentView(layout);
            }
            this.initBannerAd(layout, false);
        }
    }

    /**
     * isFullVersion is false until the first onResume, so a call during onCreate always tries to
     * load ads. The initialize result is passed on as loadAd's second argument.
     */
    public final void initBannerAd(View layout, boolean remoteConfig) {
        if (!this.isFullVersion) {
            try {
                this.emptyAdLayout = (LinearLayout)this.resourceLoader.findViewById(layout, "ad_empty");
                if (this.emptyAdLayout != null) {
                    this.emptyAdLayout.setVisibility(View.VISIBLE);
                }
                FineAD.initialize(this, enabled -> this.loadAd(remoteConfig, enabled));
            }
            catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Reads darkTheme, so applyThemeStyle has to run first or the light color is used.
     */
    public void applyStatusBarColor() {
        if (this.darkTheme) {
            CommonUtil.setStatusBarColor(this, this.resourceLoader.getColor(this.context, "fassdk_setting_appbar_bg_dark"));
        } else {
            CommonUtil.setStatusBarColor(this, this.resourceLoader.getColor(this.context, "apps_theme_color"));
        }
    }

    /**
     * Needs to run before the content view is set for the style to apply; a database failure falls
     * back to the light style.
     */
    public void applyThemeStyle(String themeStyle, String darkStyle) {
        this.darkTheme = false;
        try {
            this.darkTheme = SettingsDatabase.getDatabase(this).isDarkTheme();
        }
        catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        int themeId = this.darkTheme ? RManager.r(this, "style", darkStyle) : RManager.r(this, "style", themeStyle);
        this.setTheme(themeId);
    }

    public void hideBanner() {
        if (this.adManager != null) {
            // 8 is the value of View.GONE; before any ad manager exists this does nothing.
            this.adManager.setBannerVisibility(8);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        this.resourceLoader = ResourceLoader.createInstance(this);

        try {
            this.mCustomTypeface = FineFontManager.getInstance(this.context).getCurrentTypface();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            if (this.mCustomTypeface == null) {
                this.mCustomTypeface = Typeface.DEFAULT;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so an upgrade while paused hides the banner; it never re-shows
        // the banner when the flag is false.
        this.isFullVersion = ScreenAPI.getInstance(this.context).isFullVersion();
        if (this.isFullVersion) {
            this.hideBanner();
        }
    }

    public void showBanner() {
        if (this.adManager != null) {
            this.adManager.setBannerVisibility(0);
        }
    }

    /**
     * A negative dismiss keeps the activity open, and with no ad manager nothing happens and the
     * activity stays.
     */
    public void showCloseAd() {
        if (this.adManager != null) {
            this.adManager.showCloseAD(new FineADListener.SimpleFineADListener(){

                @Override
                public void onADDismiss(boolean isPositive) {
                    if (isPositive) {
                        TodoBannerActivity.this.finish();
                    }
                }

                @Override
                public void onADFailed(FineADError error) {
                    TodoBannerActivity.this.finish();
                }
            });
        }
    }
}
