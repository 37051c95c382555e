package category;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.SharedStandIn;

/** The lock screen's walk through the chosen contents: reading the current loader does not move it, a failed load moves it on once, past the last back to the first. */
@RunWith(RobolectricTestRunner.class)
public class CategoryWalkTest {

    @Test
    public void readingKeepsTheCategoryAndAFailureMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(Constants.CONTENTS_CATEGORY_BRAVOLOR, Constants.CONTENTS_CATEGORY_IDIOM)));
        CategoryManager walk = new CategoryManager(app);

        assertEquals(Constants.CONTENTS_CATEGORY_BRAVOLOR, walk.getCurrentLoader().getContentsCategory());
        assertEquals(Constants.CONTENTS_CATEGORY_BRAVOLOR, walk.getCurrentLoader().getContentsCategory());
        walk.moveToNextCategory();
        assertEquals(Constants.CONTENTS_CATEGORY_IDIOM, walk.getCurrentLoader().getContentsCategory());
        walk.moveToNextCategory();
        assertEquals(Constants.CONTENTS_CATEGORY_BRAVOLOR, walk.getCurrentLoader().getContentsCategory());
    }
}
