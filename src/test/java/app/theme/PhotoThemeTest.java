/*
 * Covers the theme screen's photo features against the theme server from SharedStandIn:
 * ThemeSelectActivityV2's photo tab, the results of ScreenThemePhotoSearchActivity held by a
 * ThemeRecommendSearch fragment, ScreenThemeRecommendActivity, and the theme screen opened with a
 * link index. Data arrives asynchronously through ThemeDataManager and ThemePhotoClient, so each
 * step idles the main looper until the expected state appears. Clicks start no real activities.
 * Each check reads the next recorded intent from the shadow activity or application, and picker
 * and camera results are fed back with receiveResult. Counts such as five stills, three GIFs and
 * two cat results depend on the server's catalog.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvano.feature.activity.ThemeSelectActivityV2;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenThemeCommonEditActivity;
import com.lantatix.fineadscreensdk.activity.ScreenThemePhotoSearchActivity;
import com.lantatix.fineadscreensdk.activity.ScreenThemeRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ad.nativead.PhotoThemePrefs;
import ad.nativead.PrefManager;
import standin.StandInServer;
import testsupport.MainLooper;
import testsupport.SharedStandIn;
import theme.ThemeDataManager;
import theme.ThemePhotoClient;

/** The theme screen fetches the photo lists from the theme stand-in and its photo tab shows them, a picture picked from the gallery opening in the edit screen; a search finds images by keyword, and a prohibited word is warned about, with an offer to disagree that reaches the server; the recommended stills have a screen of their own; the theme screen opened for a link acts on it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoThemeTest {

    @Test
    public void photoTabListsTheServersThemes() throws Exception {
        SharedStandIn.get();
        ThemeSelectActivityV2 themes = Robolectric.buildActivity(ThemeSelectActivityV2.class, ThemeSelectActivityV2.getIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        ThemeDataManager store = ThemeDataManager.getInstance(themes);
        // Only the GIF list and the keyword ranking are waited on; the still list is then asserted
        // as already filled, so the lists are expected to arrive together.
        MainLooper.idleUntil(() -> store.getRecommendGifList().length() > 0 && store.getThemeKeywordRankList().length() > 0, 10000, 50);
        assertEquals("the catalog's stills", 5, store.getRecommendPhotoList().length());
        assertEquals(3, store.getRecommendGifList().length());
        themes.findViewById(R.id.tab_0).performClick();
        assertTrue("the photo tab is selected", themes.findViewById(R.id.tab_0).isSelected());
        // The first fragment of the theme screen is taken as the photo tab's.
        RecyclerView list = themes.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        // At least four rows, not an exact count, so extra recommended rows still pass.
        assertTrue("title rows, recommended rows and the gallery", list.getAdapter().getItemCount() >= 4);

        // a tap on the ranked keyword (taken by the nearest clickable view around it) searches it
        View tab = themes.getSupportFragmentManager().getFragments().get(0).getView();
        MainLooper.idleUntil(() -> ((TextView) tab.findViewById(R.id.tv_keyword)).length() > 0, 10000, 50);
        View tapped = tab.findViewById(R.id.tv_keyword);
        String keyword = ((TextView) tapped).getText().toString();
        while (!tapped.isClickable()) tapped = (View) tapped.getParent();
        tapped.performClick();
        // The search screen is started for a result and must carry the tapped keyword unchanged.
        assertEquals(keyword, shadowOf(themes).getNextStartedActivityForResult().intent.getStringExtra("keyword"));

        // a picture picked from the gallery opens in the edit screen.
        View gallery = null;
        RecyclerView.Adapter rows = list.getAdapter();
        // Each row type is created and bound by hand until one row holds btn_gallery, so the
        // button is found whether or not the list has laid out that row; these rows are never
        // attached to the list.
        for (int i = 0; gallery == null && i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            gallery = row.itemView.findViewById(R.id.btn_gallery);
        }
        // If no row held the button, gallery is still null and the click throws.
        gallery.performClick();
        ShadowActivity screen = shadowOf(themes);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the picker's answer to the theme screen as if the gallery had
        // returned the picked URI.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = screen.getNextStartedActivityForResult().intent;
        assertEquals(ScreenThemeCommonEditActivity.class.getName(), edit.getComponent().getClassName());
        // The picked URI is passed to the edit screen unchanged as its data.
        assertEquals(picked, edit.getData());

        // a photo taken with the camera, into the app's file provider, opens in the edit screen too
        View camera = null;
        for (int i = 0; camera == null && i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            camera = row.itemView.findViewById(R.id.btn_camera);
        }
        // The camera permission is granted first, so the click goes straight to the capture intent
        // instead of a permission request.
        shadowOf(themes.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        camera.performClick();
        Intent capture = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri taken = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // For example, a package named p gives the authority "p.provider.themecam".
        assertEquals(themes.getPackageName() + ".provider.themecam", taken.getAuthority());
        // No result data is given: the photo is at the EXTRA_OUTPUT URI, and that URI is what the
        // edit screen must receive.
        screen.receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(taken, screen.getNextStartedActivityForResult().intent.getData());

        // with no close ad to show, back warns first and leaves on the second press
        themes.onBackPressed();
        // Idling after each press lets the posted toast and finish run before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(themes.getString(R.string.libthm_notice_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(themes.isFinishing());
        themes.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(themes.isFinishing());
    }

    @Test
    public void searchFindsByKeywordAndWarnsOnAProhibitedWord() throws Exception {
        StandInServer standIn = SharedStandIn.get();
        // Opens the search screen on "cat" with the all type; the results are filled in
        // asynchronously.
        ThemeRecommendSearch cats = search("cat");
        MainLooper.idleUntil(() -> cats.mSearchResultURIs != null && !cats.mSearchResultURIs.isEmpty(), 10000, 50);
        // "All" returns both media kinds tagged cat, one still and one GIF.
        assertEquals("the still and the GIF tagged cat", 2, cats.mSearchResultURIs.size());
        // the photo-only choice keeps the still
        cats.getView().findViewById(R.id.rb_theme_photo_search_result_photo).performClick();
        MainLooper.idleUntil(() -> cats.mSearchResultURIs != null && cats.mSearchResultURIs.size() == 1, 10000, 50);
        assertEquals(1, cats.mSearchResultURIs.size());

        // the screen's own field searches again, here with a prohibited word
        PhotoThemePrefs prefs = PhotoThemePrefs.getInstance(RuntimeEnvironment.getApplication());
        int warnings = prefs.getWarningCountForSearchBan();
        // The content root's first child is taken as the screen layout and its first child as the
        // search field, so these casts rely on that order.
        ViewGroup screen = (ViewGroup) ((ViewGroup) cats.requireActivity().findViewById(android.R.id.content)).getChildAt(0);
        EditText field = (EditText) screen.getChildAt(0);
        assertEquals("cat", field.getText().toString());
        field.setText("badword");
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The same fragment object runs the new search in place, so cats and banned refer to one
        // instance.
        ThemeRecommendSearch banned = cats;
        // The warning count is read before the search, so only a rise caused by this search ends
        // the wait.
        MainLooper.idleUntil(() -> prefs.getWarningCountForSearchBan() > warnings, 10000, 50);
        assertEquals("badword", prefs.getProhibitWordOfSearchPhotoTheme());

        // the warning offers to disagree; a tap sends the word and the search to the server
        assertEquals(View.VISIBLE, banned.getView().findViewById(R.id.ll_theme_photo_suggest_prohibited_word).getVisibility());
        assertTrue(((TextView) banned.getView().findViewById(R.id.tv_theme_photo_suggest_prohibited_word)).getText().toString().contains("badword"));
        // Reports already held by the server are counted first, so the index sent points at the
        // report this tap adds.
        int sent = standIn.theme.reports.size();
        banned.getView().findViewById(R.id.cv_theme_photo_suggest_prohibited_word).performClick();
        MainLooper.idleUntil(() -> standIn.theme.reports.size() > sent, 10000, 50);
        // Each report records the request path under "path".
        assertEquals("filteringKeyword/report", standIn.theme.reports.get(sent).get("path").getAsString());
    }

    @Test
    public void recommendScreenListsTheStoredStills() throws Exception {
        SharedStandIn.get();
        boolean[] stored = {false};
        // reloadPhotoThemeInfo stores the photo lists before the screen is built; the callback's
        // success flag ends the wait.
        ThemePhotoClient.getInstance(RuntimeEnvironment.getApplication()).reloadPhotoThemeInfo(success -> stored[0] = success);
        MainLooper.idleUntil(() -> stored[0], 10000, 50);

        // the photo tab's "more" opens the recommended stills on a screen of their own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenThemeRecommendActivity.class).putExtra("recommendType", 1006);
        ScreenThemeRecommendActivity activity = Robolectric.buildActivity(ScreenThemeRecommendActivity.class, intent).setup().get();
        ThemeRecommendSearch list = (ThemeRecommendSearch) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = list.getView().findViewById(R.id.listview);
        // Five stills in rows of three give two rows, the rounded-up value of 5 divided by 3.
        assertEquals("five stills in rows of three", 2, rows.getAdapter().getItemCount());
    }

    @Test
    public void themeScreenOpenedForALinkActsOnIt() throws Exception {
        SharedStandIn.get();
        // opened for the recommended stills (a notice's link), the photo tab's broadcast opens their screen.
        Robolectric.buildActivity(ThemeSelectActivityV2.class, ThemeSelectActivityV2.getIntent(RuntimeEnvironment.getApplication(), 1)).setup();
        // Idling lets the photo tab's broadcast be received and acted on before the started intent
        // is read.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1006, opened.getIntExtra("recommendType", -1));

        // opened for a search, the photo tab opens the search screen on the keyword and type asked.
        Robolectric.buildActivity(ThemeSelectActivityV2.class, ThemeSelectActivityV2.getIntent(RuntimeEnvironment.getApplication(), 3, "cat", "still")).setup();
        ShadowLooper.idleMainLooper();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cat", search.getStringExtra("keyword"));
        assertEquals("still", search.getStringExtra("searchType"));
    }

    @Test
    public void aSearchTypeTheUserPicksIsKeptUntilTheThemeScreenCloses() throws Exception {
        SharedStandIn.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenThemePhotoSearchActivity.class)
                .putExtra("keyword", "cat").putExtra("searchType", "gif").putExtra("showInfo", true);
        Robolectric.buildActivity(ScreenThemePhotoSearchActivity.class, intent).setup();
        PrefManager prefs = PrefManager.getInstance(RuntimeEnvironment.getApplication());
        // Opening the search screen with searchType "gif" stores that type; "all" is only the
        // default returned when nothing is stored.
        assertEquals("gif", prefs.getString("KEY_LAST_SELECTED_SEARCH_OPTION", "all"));

        // setup followed by destroy runs the theme screen's whole lifecycle; after it closes, the
        // option reads back as "all" again.
        Robolectric.buildActivity(ThemeSelectActivityV2.class, ThemeSelectActivityV2.getIntent(RuntimeEnvironment.getApplication(), 0)).setup().destroy();
        assertEquals("all", prefs.getString("KEY_LAST_SELECTED_SEARCH_OPTION", "all"));
    }

    /**
     * Opens the search screen for keyword with the all type and showInfo off, and returns its
     * first fragment as ThemeRecommendSearch; the cast fails if another fragment comes first.
     */
    private static ThemeRecommendSearch search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenThemePhotoSearchActivity.class)
                .putExtra("keyword", keyword).putExtra("searchType", "all").putExtra("showInfo", false);
        ScreenThemePhotoSearchActivity activity = Robolectric.buildActivity(ScreenThemePhotoSearchActivity.class, intent).setup().get();
        return (ThemeRecommendSearch) activity.getSupportFragmentManager().getFragments().get(0);
    }
}
