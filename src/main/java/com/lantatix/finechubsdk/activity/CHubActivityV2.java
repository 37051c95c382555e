/*
 * Opens the news hub as a CHubRecyclerView, optionally narrowed to one category, and routes item
 * taps to the in-app web view. A launch intent can carry a URL extra, which readExtras opens at
 * once in CHubWebViewActivity on top of the hub. It can also carry a category ID, which readExtras
 * stores in categoryId so onCreate can pick the view constructor. Each tap goes through
 * openNewsUrl, which opens the page, records an analytics click for known host packages and
 * notifies the SDK-wide listener.
 */
package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ChubSdk;
import app.util.ContentsHubAnalytics;
import app.util.ErrorLogger;

import weather2.AnalyticsLogger;

import com.lantatix.finechubsdk.view.CHubRecyclerView;

import app.listener.ContentsHubClickListener;

public class CHubActivityV2 extends CHubBannerActivity
{
    /**
     * Null unless a non-empty categoryID extra was read; onCreate treats empty and null alike.
     */
    public String categoryId;

    public static void startActivity(Context context, String url)
    {
        Intent intent = getStartActivityIntent(context, url);
        if (intent != null)
        {
            context.startActivity(intent);
        }
    }

    /**
     * 이 액티비티를 시작하는 intent를 반환한다..
     */
    public static Intent getStartActivityIntent(Context context, String url)
    {

        try
        {
            Intent intent = new Intent(context, CHubActivityV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TASK together with NEW_TASK replaces the whole task with this activity, unlike
            // startActivityCategory, which uses CLEAR_TOP. Returns null only if building the
            // intent throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!TextUtils.isEmpty(url))
            {
                intent.putExtra("url", url);
            }
            return intent;
        }
        catch (Exception e)
        {
            ErrorLogger.printStackTrace(e);
        }
        return null;
    }

    public static void startActivity(Context context)
    {
        // A null category adds no extra, so the hub opens unfiltered.
        startActivityCategory(context, null);
    }

    public static void startActivityCategory(Context context, String categoryId)
    {
        Intent intent = new Intent(context, CHubActivityV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(categoryId))
        {
            intent.putExtra("categoryID", categoryId);
        }
        context.startActivity(intent);
    }

    public final void readExtras()
    {
        try
        {
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            if (b != null)
            {
                if (b.containsKey("url"))
                {
                    String url = b.getString("url");
                    if (!TextUtils.isEmpty(url))
                    {
                        // The URL page is launched on top while this hub carries on with its own
                        // onCreate underneath.
                        CHubWebViewActivity.startActivity(context, url);
                    }
                }
                if (b.containsKey("categoryID"))
                {
                    String categoryId = b.getString("categoryID");
                    if (!TextUtils.isEmpty(categoryId))
                    {
                        this.categoryId = categoryId;
                    }
                }
            }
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
        // Must run before the view is built, since categoryId decides which CHubRecyclerView
        // constructor is used.
        readExtras();
        CHubRecyclerView chubRecyclerView;
        ContentsHubClickListener clickListener = landingUrl -> openNewsUrl(landingUrl);
        if (TextUtils.isEmpty(categoryId))
        {
            chubRecyclerView = new CHubRecyclerView(context, clickListener);
        }
        else
        {
            chubRecyclerView = new CHubRecyclerView(context, this.categoryId, clickListener);
        }

        setContentView(chubRecyclerView);

        try
        {
            AnalyticsLogger.getInstance(context).writeLog("START_ACTIVITY_NEWS_DETAIL");
        }
        catch (Exception e)
        {
            ErrorLogger.printStackTrace(e);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void openNewsUrl(Uri url)
    {
        CHubWebViewActivity.startActivity(context, url.toString());

        try
        {
            String contentsHubMode = null;
            // The mode follows the host package name. A package containing firstscreen yields
            // fineScreen, one containing only keyboard yields fineKeyboard, and any other leaves
            // the mode null so no click is tracked. If both appear, firstscreen wins.
            if (context.getPackageName().contains("firstscreen"))
            {
                contentsHubMode = "fineScreen";
            }
            else if (context.getPackageName().contains("keyboard"))
            {
                contentsHubMode = "fineKeyboard";
            }
            if (!TextUtils.isEmpty(contentsHubMode))
            {
                ContentsHubAnalytics.trackContentsHubClick(contentsHubMode, "ContentsHub", "newsActivity");
            }
        }
        catch (Exception e)
        {
            ErrorLogger.printStackTrace(e);
        }

        // Only a registered listener is notified; with none set, the tap still opens the page.
        if (ChubSdk.chubSDKListener != null)
        {
            ChubSdk.chubSDKListener.onClickNews();
        }
    }
}
