/*
 * Base activity for the hub screens: it applies font scaling, sets the status bar colour and
 * manages a banner ad and a closing interstitial ad for non-full versions. Subclasses must call
 * super.onCreate before using context or resourceLoader, and must call setupAd to create
 * adManager. Back presses then go through the close ad instead of finishing directly.
 */
package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.FontScaleWrapper;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;

import app.hub.FontManager;

public class CHubBannerActivity extends AppCompatActivity
{
    public Context context;
    public ResourceLoader resourceLoader;
    public FineADManager adManager;

    @Override
    public void attachBaseContext(Context context)
    {
        // Wraps only the base context passed up; the context field is assigned later, in onCreate.
        context = FontScaleWrapper.fontScaleWrap(context);
        super.attachBaseContext(context);
    }

    public void setupAd(boolean showCloseAd)
    {
        // For full versions adManager stays null.
        if (!FontManager.isFullVersion())
        {
            adManager = new FineADManager.Builder(context)
                    .showAd(true)
                    .loadBannerAd(true, 0)
                    .loadCloseAd(showCloseAd)
                    .hideRemoveAD(showCloseAd)
                    .build();
        }
    }

    @Override
    public void onBackPressed()
    {
        // 유료버전 체크
        if (FontManager.isFullVersion())
        {
            super.onBackPressed();
        }
        else
        {
            // If adManager is null here, the back press is ignored.
            showCloseAd();
        }
    }

    // close 전면 광고
    public final void showCloseAd()
    {
        if (adManager != null)
        {
            adManager.showCloseAD(new FineADListener.SimpleFineADListener()
            {
                @Override
                public void onADDismiss(boolean flagClose)
                {
                    // Finishes only when the ad reports flagClose; otherwise the user stays on
                    // this screen.
                    if (flagClose)
                    {
                        finish();
                    }
                }

                @Override
                public void onADFailed(FineADError error)
                {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;

        resourceLoader = ResourceLoader.createInstance(this);
        int color = resourceLoader.getColor("chub_main_color");
        FontScaleWrapper.setStatusBarColor(this, color);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
    }
}
