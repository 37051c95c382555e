/*
 * Checks how CategoryManager walks through the selected contents categories. The first test
 * selects bravolor and then idiom. It shows that getCurrentLoader does not advance the walk, while
 * moveToNextCategory advances it one step and wraps from the last category to the first. The
 * second test opens the lock screen on the album category, whose permission check starts
 * PermCheckActivity. It then sends the permission-check broadcast and expects the current category
 * to move on to bravolor, with the lock screen still open.
 */
package category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.firstscreen.PermissionChecker;

import com.lantatix.fineadscreensdk.activity.PermCheckActivity;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testsupport.LockScreenPages;
import testsupport.SharedStandIn;

/** The lock screen's walk through the chosen contents: reading the current loader does not move it, a failed load or a refused permission moves it on once, past the last back to the first. */
@RunWith(RobolectricTestRunner.class)
public class CategoryWalkTest {

    @Test
    public void readingKeepsTheCategoryAndAFailureMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        // The selection is a list, and its order sets the walk's order.
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(Constants.CONTENTS_CATEGORY_BRAVOLOR, Constants.CONTENTS_CATEGORY_IDIOM)));
        // A new CategoryManager starts on the first selected category.
        CategoryManager walk = new CategoryManager(app);

        assertEquals(Constants.CONTENTS_CATEGORY_BRAVOLOR, walk.getCurrentLoader().getContentsCategory());
        // Asking a second time returns the same category, because reading the current loader does
        // not advance the walk.
        assertEquals(Constants.CONTENTS_CATEGORY_BRAVOLOR, walk.getCurrentLoader().getContentsCategory());
        walk.moveToNextCategory();
        assertEquals(Constants.CONTENTS_CATEGORY_IDIOM, walk.getCurrentLoader().getContentsCategory());
        // From the last of the two categories, the next step wraps back to the first.
        walk.moveToNextCategory();
        assertEquals(Constants.CONTENTS_CATEGORY_BRAVOLOR, walk.getCurrentLoader().getContentsCategory());
    }

    @Test
    public void aRefusedPermissionMovesTheLockScreenOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The current category is set to album before the lock screen opens, so the screen starts
        // on album.
        new CategoryManager(app).setCurrentCategory(Constants.CONTENTS_CATEGORY_ALBUM);
        ScreenActivity lockScreen = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_ALBUM, Constants.CONTENTS_CATEGORY_BRAVOLOR);
        // Album needs a permission first, so the next activity started is PermCheckActivity.
        assertEquals(PermCheckActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The broadcast reaches local receivers synchronously. Idling the main looper then runs
        // any work they posted before the category is read.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(PermissionChecker.ACTION_PERM_CHECK));
        ShadowLooper.idleMainLooper();
        assertEquals(Constants.CONTENTS_CATEGORY_BRAVOLOR, new CategoryManager(app).getCurrentCategory());
        // Only the category moves on; the lock screen stays open rather than finishing.
        assertFalse(lockScreen.isFinishing());
    }
}
