/*
 * Opens a full-screen WebView on a search-engine address built for the query passed in the intent.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvarel.english.data.SearchManager;

/**
 * A web search for an item's title, with the first search engine of the device's locale.
 */
public class BravolorWebSearchActivity extends AppCompatActivity {
    public static final String EXTRA_QUERY = "query";

    public WebView webView;

    public static Intent getIntent(Context context, String query) {
        Intent intent = new Intent(context, BravolorWebSearchActivity.class);
        intent.putExtra(EXTRA_QUERY, query);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        SearchManager search = SearchManager.getInstance(this);
        // Index 0 takes the first engine of the array getSearchEngineByLocale returns; mQueryUrl
        // combines it with the query extra, which is null if the extra is missing.
        webView.loadUrl(search.mQueryUrl(search.getSearchEngineByLocale()[0], getIntent().getStringExtra(EXTRA_QUERY)));
    }
}
