/*
 * Checks that FineADManager hides the banner container when no ad loads. The test builds a
 * FragmentActivity and puts in a FineADView with the banner id the manager looks for by name. It
 * builds the manager, moves the activity into the resumed state, and waits for the container to
 * become GONE.
 */
package com.lantatix.finead.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.view.FineADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.MainLooper;

/** A screen's banner that no network fills is hidden, so the layout keeps no empty slot. */
@RunWith(RobolectricTestRunner.class)
public class FineADManagerTest {

    @Test
    public void bannerContainerIsHiddenWhenNoAdLoads() throws InterruptedException {
        // Only create is run at first, so the layout exists before the manager is built.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        FineADView banner = new FineADView(activity);
        // The id is looked up by resource name, the same way the manager finds its banner slot.
        banner.setId(ResourceLoader.createInstance(activity).id.get("fine_adview_banner"));
        root.addView(banner);
        activity.setContentView(root);

        // The manager is built before start and resume, so it is in place when the activity comes
        // into view.
        new FineADManager.Builder(activity).loadBannerAd(true).build();
        controller.start().resume();
        // The chain is made off the main thread; its answer comes back through the main looper.
        MainLooper.idleUntil(() -> banner.getVisibility() == View.GONE, 10000, 50);

        // GONE rather than INVISIBLE, so the slot takes no space in the layout.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
