/*
 * Shows the content hub list screen under a banner ad set up by the parent activity. The static
 * starters build the launch intent, optionally carrying a landing URL. onCreate sets up ads and
 * calls initialize, which opens any landing URL, inflates the layout, finds the list and progress
 * views and then calls loadContents. Depending on AdConfigManager, loadContents either fetches
 * config over HTTP before filling the list or fills it straight away.
 */
package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ads.network.ConfigConnectionManager;

import app.hub.AdConfigManager;
import app.hub.HubContentManager;

import app.util.ErrorLogger;
import app.util.LandingUrlHelper;

import app.listener.ConfigListener;

public class CHubActivity extends CHubBannerActivity
{

    public RecyclerView listView;
    public View progressView;
    /**
     * Created in initialize before loadContents runs, because loadContents reads it to decide
     * whether a config refresh is needed.
     */
    public AdConfigManager hubManager;

    public static void startActivity(Context context)
    {
        Intent intent = new Intent(context, CHubActivity.class);
        // NEW_TASK lets callers start this screen from a non-activity context, such as an
        // application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String landingUrl)
    {
        Intent intent = new Intent(context, CHubActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!TextUtils.isEmpty(landingUrl))
        {
            intent.putExtra("contents_url", landingUrl);
        }
        context.startActivity(intent);
    }

    /**
     * Both config callbacks load the same content, so a failed config request still fills the
     * list, only later. listView and progressView must already be set, as initialize does before
     * calling this.
     */
    public final void loadContents()
    {
        if (hubManager.getConfigUpdateTime())
        {
            Log.e("xyz","getConfigUpdateTime true");
            ConfigConnectionManager configConnectionManager = new ConfigConnectionManager(context);
            configConnectionManager.setOnConfigListener(new ConfigListener()
            {
                @Override
                public void onSuccess()
                {
                    // This local HubContentManager shadows the hubManager field, which is not
                    // touched here.
                    HubContentManager hubManager = new HubContentManager(context);
                    hubManager.setRecyclerView("fineScreen", "newsActivity", listView, progressView);
                    hubManager.addContentData(true);
                }

                @Override
                public void onFailure()
                {
                    HubContentManager hubManager = new HubContentManager(context);
                    hubManager.setRecyclerView("fineScreen", "newsActivity" , listView, progressView);
                    hubManager.addContentData(true);
                }
            });
            configConnectionManager.requestHttpConfig();
        }
        else
        {
            HubContentManager hubManager = new HubContentManager(context);
            hubManager.setRecyclerView("fineScreen", "newsActivity" , listView, progressView);
            hubManager.addContentData(true);

        }
    }

    public final void initialize()
    {
        try{
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            if( b != null && b.containsKey("contents_url")){
                String landingUrl = b.getString("contents_url");
                if( !TextUtils.isEmpty( landingUrl ) ){
                    // The landing page is opened before the hub layout is built, so the hub still
                    // comes up behind it. Any failure while reading the extra is logged and
                    // skipped.
                    LandingUrlHelper.goLandingURL( context , landingUrl );
                }
            }
        }catch( Exception e ){
            ErrorLogger.printStackTrace(e);
        }
        hubManager = AdConfigManager.createInstance(context);

        setContentView(resourceLoader.inflateLayout("chub_activity_contentshub"));


        listView = (RecyclerView) resourceLoader.findViewById(this, "chub_activity_contentshub_listview");
        progressView = resourceLoader.findViewById(this, "chub_activity_contentshub_progress");

        try
        {
            // Wrapped so that an error while loading content is logged instead of crashing the
            // screen after its layout is shown.
            loadContents();
        }
        catch (Exception e)
        {
            ErrorLogger.printStackTrace(e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupAd(true);

        initialize();
    }
}
