/*
 * Starts CHubActivityV2 twice after SharedStandIn.hubStarted prepares the server, taking the
 * CHubRecyclerView from the content view each time. The first run pumps the main looper until the
 * first page's list has items, then checks the tabs. The second run first stores an enabled list
 * holding only an id the server does not send.
 */
package com.lantatix.finechubsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lantatix.finechubsdk.view.CHubRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.FontScaleWrapper;
import chub.ui.NewsHubFragment;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The category feed gets its tabs from the news server and fills the first page with its panels. */
@RunWith(RobolectricTestRunner.class)
public class CHubActivityV2Test {

    @Test
    public void tabsComeFromTheServerAndTheFirstPageFills() throws Exception {
        SharedStandIn.hubStarted(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();

        CHubActivityV2 activity = Robolectric.buildActivity(CHubActivityV2.class).setup().get();
        // The cast expects the feed to be the first child under android.R.id.content.
        CHubRecyclerView feed = (CHubRecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Each link is tested in order (adapter, fragment, its list, the list's adapter, items) so
        // a null stops the check before a dereference fails.
        MainLooper.idleUntil(() -> feed.pagerAdapter != null && feed.pagerAdapter.fragments[0] != null
                && feed.pagerAdapter.fragments[0].recyclerView != null
                && feed.pagerAdapter.fragments[0].recyclerView.getAdapter() != null
                && feed.pagerAdapter.fragments[0].recyclerView.getAdapter().getItemCount() > 0, 15000, 50);

        assertEquals(4, feed.tabLayout.getTabCount());
        assertEquals("Home", feed.tabLayout.getTabAt(0).getText().toString());
        NewsHubFragment home = feed.pagerAdapter.fragments[0];
        assertTrue(home.recyclerView.getAdapter().getItemCount() > 0);

        // The user's only category is gone from the server's list: with none enabled the feed shows them all.
        FontScaleWrapper.setEnableCategoryList(context, new ArrayList<>(Arrays.asList("gone")));
        CHubActivityV2 again = Robolectric.buildActivity(CHubActivityV2.class).setup().get();
        CHubRecyclerView allFeed = (CHubRecyclerView) ((android.view.ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        MainLooper.idleUntil(() -> allFeed.pagerAdapter != null, 15000, 50);
        // Four tabs again, the same as the full list in the first run.
        assertEquals(4, allFeed.tabLayout.getTabCount());
    }
}
