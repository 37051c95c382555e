/*
 * Opens the lock screen through LockScreenPages with only the health category and searches the
 * window's view tree for the health tip and the default open button. The search is polled because
 * the page fills in after the screen is created.
 */
package category;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LockScreenPages;
import testsupport.MainLooper;

/** With health chosen, the lock screen shows the health content's fixed page, with the default bottom buttons. */
@RunWith(RobolectricTestRunner.class)
public class HealthPageTest {

    @Test
    public void lockScreenShowsTheHealthPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenActivity lockScreen = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_HEALTH);
        // The decor view spans the whole window, so the search also reaches the bottom buttons
        // outside the content area.
        View screen = lockScreen.getWindow().getDecorView();
        String tip = app.getString(R.string.fassdk_health_tip);
        MainLooper.idleUntil(() -> shows(screen, tip), 10000, 50);
        assertTrue("the health tip is on the screen", shows(screen, tip));
        assertTrue("the default bottom button", shows(screen, app.getString(R.string.fassdk_screen_open)));
    }

    /**
     * Searches the tree depth first. A TextView whose text matches exactly counts only when
     * isShown is true, meaning that it and all its ancestors are visible. A hidden match does not
     * stop the search of the other views.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
