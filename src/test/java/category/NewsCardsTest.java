/*
 * Sets up the hub configuration for an activity, takes the news loader from CategoryManager,
 * attaches it to a screen and waits until the news pager has an adapter and at least one page. The
 * title is collected from each created page that has text, and at least one title must be present.
 */
package category;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.news.NewsContentsLoader;
import com.pelrivik.bravolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The news category's loader fetches the hub's newest articles from the stand-in and pages them as cards. */
@RunWith(RobolectricTestRunner.class)
public class NewsCardsTest {

    @Test
    public void hubArticlesBecomeCards() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The hub configuration is set up on this activity before the news loader is created.
        SharedStandIn.hubConfigured(activity);
        // The cast holds only if CategoryManager returns the news loader for the news category.
        NewsContentsLoader loader = (NewsContentsLoader) new CategoryManager(activity).getScreenContentsLoader(Constants.CONTENTS_CATEGORY_NEWS);
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        loader.setView(screen);
        ViewPager pager = screen.findViewById(R.id.pager_news_layout);
        // small steps: the loader reads the hub's store one second (main-looper time) after asking the network
        MainLooper.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 15000, 10);

        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tv_pager_news_title);
            // A title view with no text is skipped, so a page that is not yet filled does not
            // count as an article.
            if (title != null && title.length() > 0) titles.add(title.getText().toString());
        }
        assertTrue("the cards hold the articles' titles: " + titles, !titles.isEmpty());
    }
}
