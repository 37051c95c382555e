/*
 * Runs the humor category's loader against the test server from SharedStandIn. A config with a
 * working and an empty platform is stored, the loader is prepared and bound to a layout, and the
 * main looper is pumped until the pager has an adapter. A second round marks one platform due and
 * the other recent, then rebinds, to show that refetched posts do not pile up in HumorDatabase.
 */
package category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import app.humor.HumorDatabase;
import standin.StandInServer;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The humor category's loader fetches its platforms' posts from the stand-in, keeps them and pages them as cards, a platform that answers nothing counted as done. */
@RunWith(RobolectricTestRunner.class)
public class HumorCardsTest {

    @Test
    public void humorPlatformPostsBecomeCards() throws Exception {
        StandInServer standIn = SharedStandIn.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The humor config as ConfigManager keeps it from the config server: two platforms refreshed hourly, one of them gone (no body).
        ConfigManager.getInstance(activity).setContentsConfig(Constants.CONTENTS_CATEGORY_HUMOR,
                "{\"platforms\":{\"newposting\":{\"humorRequestUrl\":\"" + standIn.baseUrl() + "/humor/newposting\",\"humorRefreshTerm\":3600},"
                        + "\"newposting_gone\":{\"humorRequestUrl\":\"" + standIn.baseUrl() + "/humor/gone\",\"humorRefreshTerm\":3600}}}");

        ScreenContentsLoader loader = new CategoryManager(activity).getScreenContentsLoader(Constants.CONTENTS_CATEGORY_HUMOR);
        int[] prepared = {0};
        // The one-slot array lets the lambda store the result code; the next line reads it at
        // once, so the callback must run before prepareContents returns.
        loader.prepareContents(code -> prepared[0] = code);
        assertEquals("platforms are configured", 1, prepared[0]);

        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        // setView builds the humor layout inside screen, which is why the pager is looked up on
        // screen.
        loader.setView(screen);
        ViewPager pager = screen.findViewById(R.id.pager_humor_layout);
        // Loading completes later, so MainLooper.idleUntil keeps running the main looper until an
        // adapter is set, bounded by its 10000 limit.
        MainLooper.idleUntil(() -> pager.getAdapter() != null, 10000, 50);

        // Five matches the five titles listed below; the empty platform adds none.
        assertEquals("all five posts kept", 5, HumorDatabase.getInstance(activity).getHumorData().size());
        Set<String> titles = new HashSet<String>();
        // Only cards the pager has already created are children, so the check is that their titles
        // are a non-empty subset of the posts, not all five.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            TextView title = card.findViewById(R.id.tv_pager_humor_title);
            if (title != null) titles.add(title.getText().toString());
        }
        Set<String> posts = new HashSet<String>(java.util.Arrays.asList("A cat discovers the snow", "When the bus leaves just as you arrive",
                "The dog who guards the sofa", "Monday morning coffee", "A parrot that says hello to everyone"));
        assertTrue("cards show the posts' titles: " + titles, !titles.isEmpty() && posts.containsAll(titles));

        // A later round: the platform is due again while another is still within its term; its refetched posts replace its old ones.
        activity.getSharedPreferences("humorPreferences", Activity.MODE_PRIVATE).edit()
                .putLong("lastUpdateTime_newposting", 0).putLong("lastUpdateTime_newposting_fresh", System.currentTimeMillis()).commit();
        // A last update of 0 makes newposting due under its 3600-second term, while the current
        // time keeps newposting_fresh within its term; the config is rewritten to name these two.
        ConfigManager.getInstance(activity).setContentsConfig(Constants.CONTENTS_CATEGORY_HUMOR,
                "{\"platforms\":{\"newposting\":{\"humorRequestUrl\":\"" + standIn.baseUrl() + "/humor/newposting\",\"humorRefreshTerm\":3600},"
                        + "\"newposting_fresh\":{\"humorRequestUrl\":\"" + standIn.baseUrl() + "/humor/fresh\",\"humorRefreshTerm\":3600}}}");
        LinearLayout again = new LinearLayout(activity);
        activity.setContentView(again);
        new CategoryManager(activity).getScreenContentsLoader(Constants.CONTENTS_CATEGORY_HUMOR).setView(again);
        ViewPager pagerAgain = again.findViewById(R.id.pager_humor_layout);
        MainLooper.idleUntil(() -> pagerAgain.getAdapter() != null, 10000, 50);
        // Still five: newposting's refetched posts took the place of its earlier ones.
        assertEquals("the refetched posts are not kept twice", 5, HumorDatabase.getInstance(activity).getHumorData().size());
    }
}
