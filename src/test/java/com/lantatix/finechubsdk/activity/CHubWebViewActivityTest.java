/*
 * Opens the web view activity with a "url" extra and checks, through the WebView's shadow, that
 * this URL was loaded. It then clicks share and back by resource name and checks the started
 * intent and the finishing state.
 */
package com.lantatix.finechubsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The article opens in the hub's web view; share sends its URL as text, back closes. */
@RunWith(RobolectricTestRunner.class)
public class CHubWebViewActivityTest {

    @Test
    public void articleLoadsSharesItsUrlAndBackCloses() {
        String url = "http://127.0.0.1/article/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CHubWebViewActivity.class).putExtra("url", url);
        CHubWebViewActivity activity = Robolectric.buildActivity(CHubWebViewActivity.class, intent).setup().get();

        // The shadow records the last URL passed to the WebView; no page is fetched in the test.
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());

        activity.resourceLoader.findViewById(activity, "iv_btn_share").performClick();
        // getNextStartedActivity takes the oldest unread started intent, so the share must be the
        // first activity started. It is a plain ACTION_SEND rather than a chooser.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));

        activity.resourceLoader.findViewById(activity, "iv_btn_back").performClick();
        assertTrue(activity.isFinishing());
    }
}
