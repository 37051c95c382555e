package com.lantatix.fineadscreensdk.screen.loader.braneto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.fragment.BranetoScreenView;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import s1.BranetoStudyProvider;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** J24: the Thousand Character Classic from the shipped database on the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class BranetoPagesTest {

    @Test
    public void pagesShowEachCharacterWithItsExampleAndMoveOn() throws Exception {
        ResourceLoader.instance = null;
        Context app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        ShadowSettings.setCanDrawOverlays(true);
        ScreenPreference.getInstance(app).setInitComplete(true);
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(Constants.CONTENTS_CATEGORY_BRANETO)));

        ScreenActivity lockScreen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        View screen = lockScreen.getWindow().getDecorView();
        MainLooper.idleUntil(() -> screen.findViewById(R.id.vp_common_screen) != null
                && ((SwipeViewPager) screen.findViewById(R.id.vp_common_screen)).getAdapter() != null, 10000, 20);
        SwipeViewPager pager = screen.findViewById(R.id.vp_common_screen);
        ShadowLooper.idleMainLooper();
        assertEquals(8, pager.getAdapter().getCount());

        BranetoStudyProvider db = BranetoStudyProvider.getInstance(app);
        int start = pager.getCurrentItem();
        BranetoScreenView page = pager.findViewWithTag(start);
        BranetoModel shown = db.getData(db.getIdFromPosition(start));
        assertEquals(shown.getHanja(), text(page, R.id.tv_braneto_screen_hanja));
        assertEquals(shown.getMeans() + " " + shown.getSound(), text(page, R.id.tv_braneto_screen_means));
        assertEquals(shown.getExample() + " (" + shown.getExample_sound() + ")\n" + shown.getExample_means(), text(page, R.id.tv_braneto_screen_example));

        page.findViewById(R.id.iv_braneto_screen_arrow_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(start + 1, pager.getCurrentItem());
        assertEquals("the next start opens after the page read", start + 2, db.getOrder());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
