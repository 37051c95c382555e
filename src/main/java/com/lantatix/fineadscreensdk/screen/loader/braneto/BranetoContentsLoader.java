/*
 * Plugs the character study content into the common loader. It supplies BranetoStudyProvider as
 * the database and prepares it, builds the pager adapter for the lock-screen pages, and defines
 * the bottom bar. Both bottom buttons go through contentsLoaderRequest.doUnlockClick.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.SdkDatabaseHelper;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.util.RManager;

import app.braneto.adapter.BranetoPagerAdapter;
import base.PreferenceBase;
import s1.BranetoStudyProvider;

/**
 * The lock screen's pages of the Thousand Character Classic: one BranetoScreenView per character
 * of the display list; its bottom bar opens the list of characters.
 */
public class BranetoContentsLoader extends CommonContentsLoader {

    public BranetoContentsLoader(Context context) {
        super(context);
    }

    @Override
    public SdkDatabaseHelper getDatabase() {
        return BranetoStudyProvider.getInstance(context);
    }

    @Override
    public void initDatabase() {
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(context);
        // The database is initialised before the user table is created. The user table uses the
        // preferences named "braneto_setting".
        db.initDatabase();
        db.createUserTable(new PreferenceBase(context, "braneto_setting"));
    }

    @Override
    public PagerAdapter createPagerAdapter(int count, SwipeViewPager pager) {
        // Passes the shared contentsLoaderRequest and the wide-banner decision to the adapter,
        // together with the page count.
        return new BranetoPagerAdapter(context, count, contentsLoaderRequest, isNeedToShowWideBannerAD());
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        // The left button opens BranetoMainActivity with "main", passing false. The middle slot is
        // 0. The right button unlocks with the "ACTION_SAVE_SCORE_AND_CLOSE" intent, passing true.
        return new ScreenBottomData(RManager.getDrawableID(context, "fassdk_quick_braneto"), RManager.getText(context, "fassdk_bravolor_list"),
                view -> contentsLoaderRequest.doUnlockClick(BranetoMainActivity.getIntent(context, "main"), false),
                0, RManager.getText(context, "fassdk_screen_unlock"),
                view -> contentsLoaderRequest.doUnlockClick(new Intent("ACTION_SAVE_SCORE_AND_CLOSE"), true));
    }
}
