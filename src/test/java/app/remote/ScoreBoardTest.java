/*
 * Runs ScreenMainActivity's main tab and AchievementActivity against the server from
 * SharedStandIn, reading outcomes from views and from ScoreManager, ScreenPreference and
 * ClientManager. The first test sees the signed-out state. The second signs in through
 * GameLoginActivity first, because the comment it posts is expected to carry the signed-in name.
 * Scores are compared as differences from a value read just before an action, so points earned
 * earlier do not matter.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.activity.AchievementActivity;
import com.lantatix.fineadscreensdk.activity.GameLoginActivity;
import com.lantatix.fineadscreensdk.activity.ScreenMainActivity;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dictionary.MainTabFragment;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The English main tab and the achievement page, against the score server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    /** The main tab shows the player's sign-in, the scores and the server's event; its name row opens the sign-in. */
    @Test
    public void mainTabShowsScoresAndTheServersEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called only for its effect; the returned server is not used in this test.
        SharedStandIn.get();
        // Set before the activity is built, so the tab sees it when it is first created.
        ScreenPreference.getInstance(app).setShowManualMain(true);
        Intent main = new Intent(app, ScreenMainActivity.class).putExtra(Constants.TAB_IDX, Constants.TAB_MAIN);
        ScreenMainActivity activity = Robolectric.buildActivity(ScreenMainActivity.class, main).setup().get();
        // The cast holds only because TAB_IDX asks for TAB_MAIN; another tab would throw
        // ClassCastException.
        MainTabFragment tab = (MainTabFragment) activity.currentFragment;

        // The event row is filled from the server asynchronously, so its text is read only once it
        // becomes visible.
        MainLooper.idleUntil(() -> tab.eventLayout.getVisibility() == View.VISIBLE, 10000, 20);
        assertTrue(tab.eventView.getText().toString().startsWith("Word of the month"));
        // Nobody has signed in during this test, so the name row shows the sign-in prompt instead
        // of a player name.
        assertEquals("Sign in", tab.userNameView.getText().toString());
        assertEquals("Total " + ScoreManager.getInstance(app).getScore() + " points", text(tab.rootView, "tv_total_score"));

        tab.userNameView.performClick();
        // The click starts no real activity; its recorded intent names the sign-in screen.
        assertEquals(GameLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** After signing in, another player's page loads with its trophies; the visit is counted, a favourite is added and taken back, and a comment is kept by the server. */
    @Test
    public void signedInPlayerVisitsFavouritesAndComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedStandIn.get();
        ActivityController<GameLoginActivity> login = Robolectric.buildActivity(GameLoginActivity.class).setup();
        login.get().nameEdit.setText("Hana");
        // login is called directly instead of through a button; sign-in completes asynchronously,
        // hence the wait on isLogon.
        login.get().login();
        MainLooper.idleUntil(() -> ScreenPreference.getInstance(app).isLogon(), 10000, 20);
        assertEquals("Hana", ScreenPreference.getInstance(app).getMyInfo().getPlayerName());

        // Read after signing in but before the page opens, so the difference checked below comes
        // from the visit alone.
        long scoreBefore = ScoreManager.getInstance(app).getScore();
        Intent page = new Intent(app, AchievementActivity.class).putExtra("player_id", "player-joon");
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class, page).setup().get();
        MainLooper.idleUntil(() -> activity.playerData != null, 10000, 20);
        assertEquals("Joon", activity.userNameView.getText().toString());
        // For example, a score of 120 read before must be 130 once playerData has loaded.
        assertEquals("a visit scores 10", scoreBefore + 10, ScoreManager.getInstance(app).getScore());

        // The same button toggles: the first tap adds a favourite, the second removes it, and each
        // waits for the server round trip to change favoriteList.
        int favourites = activity.favoriteList.size();
        activity.findViewById(RManager.getID(app, "bt_favorite")).performClick();
        MainLooper.idleUntil(() -> activity.favoriteList.size() == favourites + 1, 10000, 20);
        assertEquals(favourites + 1, activity.favoriteList.size());
        activity.findViewById(RManager.getID(app, "bt_favorite")).performClick();
        MainLooper.idleUntil(() -> activity.favoriteList.size() == favourites, 10000, 20);
        assertEquals("a second tap takes the favourite back", favourites, activity.favoriteList.size());
        // gv_ranking is looked up inside ll_trophy, so only the grid under the trophy layout
        // counts.
        GridView trophies = activity.findViewById(RManager.getID(app, "ll_trophy")).findViewById(RManager.getID(app, "gv_ranking"));
        assertTrue("the trophy grid lists the trophies", trophies.getAdapter().getCount() > 0);

        // The comment button is tapped before the text is set and sent, the order a user would
        // follow.
        activity.findViewById(RManager.getID(app, "bt_comment")).performClick();
        activity.commentEditText.setText("Nice streak!");
        activity.findViewById(RManager.getID(app, "bt_send")).performClick();
        MainLooper.idleUntil(() -> activity.commentListLayout.getChildCount() > 0, 10000, 20);
        // The newest comment is expected last, so the last child of the comment list is read.
        View last = activity.commentListLayout.getChildAt(activity.commentListLayout.getChildCount() - 1);
        assertEquals("Nice streak!", text(last, "tv_content"));
        assertEquals("Hana", text(last, "tv_nickname"));

        // A one-element array lets the anonymous callback write a result that the waiting lambda
        // can read.
        boolean[] counted = {false};
        ClientManager.getInstance(app).getAchievementVisitCount("player-joon", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // The result data is cast to Integer; any count of two or more passes.
                counted[0] = (Integer) response.getResultData() >= 2;
            }
        });
        MainLooper.idleUntil(() -> counted[0], 10000, 20);
        assertTrue("the visit was counted", counted[0]);
    }

    /**
     * Finds a TextView by resource name through RManager.getID, using the root's own context; a
     * missing id or a view that is not a TextView makes it throw.
     */
    private static String text(View root, String id) {
        return ((TextView) root.findViewById(RManager.getID(root.getContext(), id))).getText().toString();
    }
}
