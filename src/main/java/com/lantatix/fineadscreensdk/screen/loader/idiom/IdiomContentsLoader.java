/*
 * Supplies the idiom content to the shared lock-screen framework by overriding the hooks of
 * CommonContentsLoader. The hooks cover the idiom database, its setup, the pager adapter that
 * builds the pages, and the bottom bar. Both bottom-bar actions go through
 * contentsLoaderRequest.doUnlockClick: one opens the idiom list, the other sends a close action.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.SdkDatabaseHelper;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomMainActivity;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.util.RManager;

import app.idiom.ui.IdiomPagerAdapter2;
import idiom3.IdiomDatabase;
import idiom3.IdiomSettings;

/**
 * The lock screen's idiom pages: one IdiomScreenView per idiom of the display list; its bottom bar
 * opens the idiom list.
 */
public class IdiomContentsLoader extends CommonContentsLoader {

    public IdiomContentsLoader(Context context) {
        super(context);
    }

    @Override
    public SdkDatabaseHelper getDatabase() {
        return IdiomDatabase.getInstance(context);
    }

    @Override
    public void initDatabase() {
        // Setup runs in two steps on the one shared database instance. The base tables are set up
        // first, and only then is the user table created from the current idiom settings.
        IdiomDatabase db = IdiomDatabase.getInstance(context);
        db.initDatabase();
        db.createUserTable(IdiomSettings.getInstance(context));
    }

    @Override
    public PagerAdapter createPagerAdapter(int count, SwipeViewPager pager) {
        // The pager argument is not used. The adapter receives the page count, the request object
        // the pages report back to, and whether the wide banner ad is shown.
        return new IdiomPagerAdapter2(context, count, contentsLoaderRequest, isNeedToShowWideBannerAD());
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        // The left side shows the quick-idiom icon and the list label, and it unlocks into
        // IdiomMainActivity in "main" mode with false. The right side shows the unlock label, and
        // it unlocks with an ACTION_SAVE_SCORE_AND_CLOSE intent with true. The 0 between them is
        // passed through as given.
        return new ScreenBottomData(RManager.getDrawableID(context, "fassdk_quick_idiom"), RManager.getText(context, "fassdk_bravolor_list"),
                view -> contentsLoaderRequest.doUnlockClick(IdiomMainActivity.getIntent(context, "main"), false),
                0, RManager.getText(context, "fassdk_screen_unlock"),
                view -> contentsLoaderRequest.doUnlockClick(new Intent("ACTION_SAVE_SCORE_AND_CLOSE"), true));
    }
}
