/*
 * Writes a 40 by 60 JPEG into the cache and applies it twice through ScreenThemeCommonEditActivity
 * under two addresses. It then opens ThemeSelectActivityV2's third tab and checks the history in
 * ScreenThemeHistoryDB and in the RecyclerView rows, newest first. Robolectric only records
 * started activities, so each step takes the next recorded intent and builds the target activity
 * by hand. The last check feeds the recent theme to ScreenViewManager and matches the drawable's
 * height to the picture's 60 pixels.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvano.feature.activity.ThemeSelectActivityV2;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenThemeCommonEditActivity;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeHistoryDB;
import com.lantatix.fineadscreensdk.util.ScreenViewManager;

import dialogs.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.MainLooper;
import uk.co.senab.photoview.PhotoView;
import themehistory.ThemeHistoryItem;

/** Through the theme edit screen: a picked picture is applied as the lock-screen theme and listed, current, on the my-themes tab, where it is shared, an older one is applied again, and edit mode deletes an older one after a confirm. */
@RunWith(RobolectricTestRunner.class)
public class MyThemesTest {

    @Test
    public void appliedPictureIsListedAsCurrent() throws Exception {
        // A plain Activity is enough to start the edit screen and to own the cache directory for
        // the picture.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 40 by 60 size makes the height of 60 recognisable on the lock background at the
            // end.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Applied first, so it becomes the older history entry and the next one becomes the
        // current one.
        apply(app, picture, "https://img.example/sky.jpg");
        apply(app, picture, "https://img.example/sea.jpg");

        ThemeHistoryItem current = ScreenThemeHistoryDB.getInstance(app).getRecentHistory();
        // The title is the last path segment of the address passed to apply, e.g. the second
        // address yields "sea.jpg".
        assertEquals("sea.jpg", current.title);
        // The conditional turns a missing copy into a null, so assertNotNull fails with its
        // message.
        assertNotNull("a kept copy", new File(current.thumbImage).exists() ? current.thumbImage : null);

        ThemeSelectActivityV2 themes = Robolectric.buildActivity(ThemeSelectActivityV2.class, ThemeSelectActivityV2.getIntent(app, 0)).setup().get();
        // tab_3 is the my-themes tab; its content becomes shown only after the click is handled.
        themes.findViewById(R.id.tab_3).performClick();
        MainLooper.idleUntil(() -> themes.findViewById(R.id.tab_content).isShown(), 2000, 50);
        // The list is found by walking the tab content's view tree, not by an id.
        RecyclerView list = findList(themes.findViewById(R.id.tab_content));
        MainLooper.idleUntil(() -> list.getChildCount() > 0, 2000, 50);
        View first = list.getChildAt(0);
        assertEquals("sea.jpg", ((TextView) first.findViewById(R.id.textView)).getText().toString());
        assertTrue("marked current", first.findViewById(R.id.rl_theme_design_item_cover).getVisibility() == View.VISIBLE);

        // its share row sends the picture; a tap on an older theme opens it in the edit screen to apply again
        first.findViewById(R.id.ll_theme_share).performClick();
        // The share row starts a chooser, so the SEND intent is its EXTRA_INTENT, not the started
        // intent itself.
        Intent send = Shadows.shadowOf(app.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Child 1 is the older theme, since the newest is listed first.
        list.getChildAt(1).performClick();
        Intent reapply = Shadows.shadowOf(themes).getNextStartedActivityForResult().intent;
        assertEquals(ScreenThemeCommonEditActivity.class.getName(), reapply.getComponent().getClassName());
        // The reapply intent is matched as a URI string, so the older address only needs to appear
        // somewhere in its extras.
        assertTrue(reapply.toUri(0), reapply.toUri(0).contains("sky.jpg"));

        // in edit mode an older theme is picked and deleted after its confirm; the current one cannot be picked
        themes.findViewById(R.id.btnDelete).performClick();
        // The list is measured and laid out at 1080 by 1920 so that its rows are bound again after
        // edit mode is switched on; the loop then reads the rows as they are now.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.textView);
            // Only the row titled "sky.jpg" is tapped; the current "sea.jpg" is left alone.
            if (title != null && "sky.jpg".equals(title.getText().toString())) list.getChildAt(i).performClick();
        }
        TextView deleteArea = themes.findViewById(R.id.btnDeleteArea);
        // "Delete 1" shows that exactly one row was picked.
        assertEquals("Delete 1", deleteArea.getText().toString());
        deleteArea.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        // One entry remains: the current theme, which edit mode would not let be picked.
        assertEquals("the current one is kept", 1, ScreenThemeHistoryDB.getInstance(app).loadHistory().size());

        PhotoView lockBackground = new PhotoView(app);
        // The recent theme is applied to a fresh PhotoView with a null first argument.
        ScreenViewManager.setBackgroundTheme(null, lockBackground, false);
        assertEquals("the lock screen shows the theme", 60, lockBackground.getDrawable().getIntrinsicHeight());
    }

    /** The picture applied as the lock-screen theme through the edit screen, under the name of its address, as the photo tab hands on a recommended picture (type 1001). */
    private static void apply(Activity app, File picture, String address) {
        // Under Robolectric this only records the intent, so the next line takes it and builds the
        // editor from it.
        ScreenThemeCommonEditActivity.startActivity(app, 1001, 0, Uri.fromFile(picture), address, "image/jpeg", 2048);
        Intent edit = Shadows.shadowOf(app).getNextStartedActivity();
        ScreenThemeCommonEditActivity editor = Robolectric.buildActivity(ScreenThemeCommonEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.btn_theme_apply).performClick();
        // RESULT_OK shows that the apply button finished applying the theme.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
    }

    /**
     * Depth-first search for the first RecyclerView at or under v; returns null when there is
     * none.
     */
    static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
