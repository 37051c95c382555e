/*
 * Every instance receives the shared hub settings right after construction, before any page can
 * load.
 */
package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.webkit.WebView;

import app.util.FontScaleWrapper;

/**
 * The hub's web view (articles, video rows, embedded widgets), set up as FontScaleWrapper's
 * settingWebView sets hub web views: JavaScript, DOM storage, and popups opened outside.
 */
public class CHubWebView extends WebView {
    public CHubWebView(Context context) {
        super(context);
        FontScaleWrapper.settingWebView(context, this);
    }
}
