/*
 * Loads a search page into a WebView that fills the screen. The first engine the search manager
 * lists for the locale gives the title and, together with the clipboard text saved in
 * SettingsDatabase, builds the query address.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.config.Constants;
import com.ralvarel.english.data.SearchManager;

import database.SettingsDatabase;

/**
 * The web search tab the clipboard pop-up and the notification open (TAB_SEARCH): the copied word
 * searched with the first engine for the device's language.
 */
public class ScreenTabActivity extends AppCompatActivity {

    public WebView webView;

    public static void startActivity(Context context, int tabIdx) {
        // NEW_TASK with CLEAR_TOP lets a service or receiver start it and drops screens above an
        // existing instance.
        context.startActivity(new Intent(context, ScreenTabActivity.class)
                .putExtra(Constants.TAB_IDX, tabIdx)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // With a WebViewClient set, links open inside this view instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        SearchManager searchManager = SearchManager.getInstance(this);
        int engine = searchManager.getSearchEngineByLocale()[0];
        setTitle(searchManager.getSearchName(engine));
        webView.loadUrl(searchManager.mQueryUrl(engine, SettingsDatabase.getDatabase(this).getClipData()));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
