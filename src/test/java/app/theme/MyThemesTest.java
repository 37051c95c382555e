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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.MainLooper;
import uk.co.senab.photoview.PhotoView;
import themehistory.ThemeHistoryItem;

/** J62 through J59's edit screen: a picked picture is applied as the lock-screen theme and listed, current, on the my-themes tab. */
@RunWith(RobolectricTestRunner.class)
public class MyThemesTest {

    @Test
    public void appliedPictureIsListedAsCurrent() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ScreenThemeCommonEditActivity.startActivity(app, 1002, 0, Uri.fromFile(picture), "https://img.example/sea.jpg", "image/jpeg", 2048);
        Intent edit = Shadows.shadowOf(app).getNextStartedActivity();
        ScreenThemeCommonEditActivity editor = Robolectric.buildActivity(ScreenThemeCommonEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.btn_theme_apply).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());

        ThemeHistoryItem current = ScreenThemeHistoryDB.getInstance(app).getRecentHistory();
        assertEquals("sea.jpg", current.title);
        assertNotNull("a kept copy", new File(current.thumbImage).exists() ? current.thumbImage : null);

        ThemeSelectActivityV2 themes = Robolectric.buildActivity(ThemeSelectActivityV2.class, ThemeSelectActivityV2.getIntent(app, 0)).setup().get();
        themes.findViewById(R.id.tab_3).performClick();
        MainLooper.idleUntil(() -> themes.findViewById(R.id.tab_content).isShown(), 2000, 50);
        RecyclerView list = findList(themes.findViewById(R.id.tab_content));
        MainLooper.idleUntil(() -> list.getChildCount() > 0, 2000, 50);
        View first = list.getChildAt(0);
        assertEquals("sea.jpg", ((TextView) first.findViewById(R.id.textView)).getText().toString());
        assertTrue("marked current", first.findViewById(R.id.rl_theme_design_item_cover).getVisibility() == View.VISIBLE);

        PhotoView lockBackground = new PhotoView(app);
        ScreenViewManager.setBackgroundTheme(null, lockBackground, false);
        assertEquals("the lock screen shows the theme", 60, lockBackground.getDrawable().getIntrinsicHeight());
    }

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
