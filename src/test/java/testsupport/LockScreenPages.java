/*
 * Brings the lock screen up for tests. lockScreen first fetches the app config from the shared
 * server, grants overlay drawing, sets the init flag and stores the chosen content categories;
 * only then does it build ScreenActivity. The order matters because the activity reads that state
 * when it is created. open waits for the pager to get an adapter, menuRow finds a side-menu row,
 * and withPin wraps a check in a PIN lock.
 */
package testsupport;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.ralvarel.english.util.ScreenPreference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import database.SettingsDatabase;

/** The lock screen set up with one study content chosen, opened until its pages are there. */
public final class LockScreenPages {

    private LockScreenPages() {
    }

    public static SwipeViewPager open(Context app, String category) throws Exception {
        ScreenActivity lockScreen = lockScreen(app, category);
        View screen = lockScreen.getWindow().getDecorView();
        // The pager is looked up on each poll because it may not be in the tree yet; polling lasts
        // up to 10 s of real time, in steps of 20 ms of looper time.
        MainLooper.idleUntil(() -> screen.findViewById(R.id.vp_common_screen) != null
                && ((SwipeViewPager) screen.findViewById(R.id.vp_common_screen)).getAdapter() != null, 10000, 20);
        // One more idle lets work posted after the adapter was set finish before the pager is
        // returned.
        ShadowLooper.idleMainLooper();
        return screen.findViewById(R.id.vp_common_screen);
    }

    /** The lock screen, set up with the config fetched from the stand-in and these contents chosen. */
    public static ScreenActivity lockScreen(Context app, String... categories) throws Exception {
        // Clearing the ResourceLoader singleton makes it rebuild for the current application
        // instead of keeping one from another test.
        ResourceLoader.instance = null;
        SharedStandIn.appConfigured(app);
        ShadowSettings.setCanDrawOverlays(true);
        ScreenPreference.getInstance(app).setInitComplete(true);
        // The varargs become a mutable ArrayList, since List.of alone gives an immutable list.
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(categories)));
        return Robolectric.buildActivity(ScreenActivity.class).setup().get();
    }

    /** The side menu's row with this title, after the screen's menu button opened the menu. */
    public static View menuRow(ScreenActivity lockScreen, String title) {
        lockScreen.findViewById(R.id.bt_setting).performClick();
        RecyclerView menu = lockScreen.findViewById(R.id.rv_list);
        // RecyclerView adds row views only after layout, so the menu is laid out at 600 by 2000
        // pixels first; rows that fall below that height are not searched.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView rowTitle = menu.getChildAt(i).findViewById(R.id.tv_title);
            if (title.equals(rowTitle.getText().toString())) return menu.getChildAt(i);
        }
        throw new AssertionError("no menu row " + title);
    }

    /** Runs the check with this PIN guarding the lock screen, then takes the lock off again: the settings database lives for the whole run. */
    public static void withPin(Context app, String pin, SharedStandIn.Check check) throws Exception {
        SettingsDatabase database = SettingsDatabase.getDatabase(app);
        // Method, PIN and the enabled flag are set before the check, and finally resets all three
        // even when the check throws.
        database.setLockMethod(Constants.LOCK_METHOD_PASSWORD);
        database.setLockPassword(pin);
        database.enableLock(true);
        try {
            check.run();
        } finally {
            database.enableLock(false);
            database.setLockMethod(Constants.LOCK_METHOD_NONE);
            database.setLockPassword("");
        }
    }
}
