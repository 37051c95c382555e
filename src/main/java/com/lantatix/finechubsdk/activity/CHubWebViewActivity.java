/*
 * Shows one web page in a CHubWebView with back and share buttons, under a banner ad with no close
 * ad. The page URL comes from the url extra, which readUrlExtra reads before setupViews builds the
 * web view and loads it. Every link the page navigates to passes through loadOrLaunchUrl. That
 * method hands market, intent and one further custom scheme to the system as intents and loads all
 * other URLs in the same web view. Back first walks the web history, then falls back to the base
 * activity's close-ad handling.
 */
package com.lantatix.finechubsdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ErrorLogger;

import com.lantatix.finechubsdk.view.CHubWebView;

public class CHubWebViewActivity extends CHubBannerActivity
{
    public FrameLayout container;
    public CHubWebView webView;
    /**
     * Stays null when no url extra was given; then nothing is loaded and share does nothing.
     */
    public String url = null;

    public static void startActivity(Context context, String url)
    {
        Intent intent = new Intent(context, CHubWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!TextUtils.isEmpty(url))
        {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }

    /**
     * WebViewActivity 시작할 intent를 리턴한다.
     */
    public static Intent getStartActivity(Context context, String url)
    {

        try
        {
            Intent intent = new Intent(context, CHubWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TASK together with NEW_TASK makes this page the only activity in its task,
            // unlike startActivity, which uses SINGLE_TOP.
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

    public final void readUrlExtra()
    {
        try
        {
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            if (b != null && b.containsKey("url"))
            {
                url = b.getString("url");
            }
        }
        catch (Exception e)
        {
            ErrorLogger.printStackTrace(e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupViews()
    {
        ImageView btnBack = (ImageView) resourceLoader.findViewById(this, "iv_btn_back");
        ImageView btnShare = (ImageView) resourceLoader.findViewById(this, "iv_btn_share");
        container = (FrameLayout) resourceLoader.findViewById(this, "fl_web_container");

        btnBack.setOnClickListener(v -> onBackClick(v));
        btnShare.setOnClickListener(v -> onShareClick(v));

        // A fresh web view is created each time and replaces whatever the container held.
        webView = new CHubWebView(context);

        // WebView 추가
        container.removeAllViews();
        container.addView(webView);

        // API 21 and later use the WebResourceRequest override, and older levels use the
        // deprecated string one. Both return true, so the web view never follows a link by itself.
        if (Build.VERSION.SDK_INT >= 21)
        {
            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
                {
                    String url = request.getUrl().toString();
                    CHubWebViewActivity.this.loadOrLaunchUrl(view, url);
                    return true;
                }
            });
        }
        else
        {
            webView.setWebViewClient(new WebViewClient()
            {
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    CHubWebViewActivity.this.loadOrLaunchUrl(view, url);
                    return true;
                }
            });
        }

        if (!TextUtils.isEmpty(url))
        {
            webView.loadUrl(url);
        }
    }

    public final void loadOrLaunchUrl(WebView view, String landingUrl)
    {
        // For example, intent: or market: links are launched as intents, while https links fall
        // through to loadUrl in the same view.
        if ((landingUrl.startsWith("market:") || landingUrl.startsWith("intent:")) || landingUrl.startsWith("coupang:"))
        {
            try
            {
                Intent intent = Intent.parseUri(landingUrl, Intent.URI_INTENT_SCHEME);

                if (intent != null)
                {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector and adding CATEGORY_BROWSABLE means the
                    // parsed URI cannot name a specific class, so the system resolves it by
                    // action, data and category. A malformed URI, or no app able to handle it, is
                    // caught and logged, and the page stays where it was.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    context.startActivity(intent);
                }
            }
            catch (Exception e)
            {
                ErrorLogger.printStackTrace(e);
            }
        }
        else
        {
            view.loadUrl(landingUrl);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Relies on webView having been set by setupViews during onCreate.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupAd(false);
        setContentView(resourceLoader.inflateLayout("chub_activity_webview"));
        readUrlExtra();
        setupViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // 리소스 관리 및 종료
        container.removeAllViews();
        // The container is emptied before the reference is dropped, so the web view is detached
        // from the layout.
        webView = null;

    }

    private void onBackClick(View v)
    {
        finish();
    }

    private void onShareClick(View v)
    {
        if (url != null)
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.setType("text/plain");

            startActivity(shareIntent);
        }
    }

}
