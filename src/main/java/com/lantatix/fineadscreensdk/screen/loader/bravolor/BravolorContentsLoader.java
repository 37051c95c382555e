/*
 * Plugs the app's content into the shared lock-screen loader by supplying its database, pager
 * adapter, settings row and bottom bar. initDatabase prepares the content tables and has the
 * category store check its saved preferences. Only then does it build the user table from that
 * store, so the store must be ready first. Back-key handling goes to whichever BravolorScreenView
 * the pager currently shows.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.SdkDatabaseHelper;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.fragment.BravolorScreenView;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.util.RManager;

import app.bravolor.list.BravolorPagerAdapter;
import bravolor.BravolorStudyProvider;
import bravolor.CategoryStore;
import java.util.ArrayList;

import ui.BravolorList;

/**
 * The lock screen's pages of the app's own content: one BravolorScreenView per item of the
 * display list of the checked categories; its bottom bar opens the list, its settings row the
 * category picker.
 */
public class BravolorContentsLoader extends CommonContentsLoader {

    public BravolorContentsLoader(Context context) {
        super(context);
    }

    @Override
    public SdkDatabaseHelper getDatabase() {
        return BravolorStudyProvider.getInstance(context);
    }

    @Override
    public void initDatabase() {
        BravolorStudyProvider provider = BravolorStudyProvider.getInstance(context);
        provider.initDatabase();
        CategoryStore store = CategoryStore.getInstance(context);
        // Runs before createUserTable, which receives the store and so sees the checked
        // preferences.
        store.checkPreference();
        provider.createUserTable(store);
    }

    @Override
    public PagerAdapter createPagerAdapter(int count, SwipeViewPager pager) {
        // Builds a new adapter on each call with the current wide-banner choice, the page count
        // and the pager.
        return new BravolorPagerAdapter(context, count, contentsLoaderRequest, isNeedToShowWideBannerAD(), pager);
    }

    /** The settings screen's row for the content: the category picker. */
    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        ArrayList<CustomSettingItem> rows = new ArrayList<>();
        // The row starts BravolorList straight from the loader's context, with no unlock step,
        // unlike the bottom-bar actions.
        rows.add(new CustomSettingItem(RManager.getText(context, "fassdk_bravolor_categories"), null,
                item -> context.startActivity(new Intent(context, BravolorList.class)), null, false));
        return rows;
    }

    /** A video playing full screen keeps the back key: it leaves full screen instead of unlocking. */
    @Override
    public boolean doNotUnlockBackKey() {
        // With no page yet, or a page without a player, the back key goes on to unlock as usual.
        BravolorScreenView page = currentPage();
        return page != null && page.youTubePlayerView != null && page.youTubePlayerView.isFullScreen();
    }

    @Override
    public void onBackPressed() {
        BravolorScreenView page = currentPage();
        // The page decides what back does; with no current page nothing happens.
        if (page != null) page.onBackPressed();
    }

    private BravolorScreenView currentPage() {
        // Returns null while the pager does not exist yet; the cast assumes every page getPage
        // returns is a BravolorScreenView.
        return viewPager == null ? null : (BravolorScreenView) getPage(viewPager.getCurrentItem());
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        // The left button unlocks into the list at the page now shown, e.g. page 7 opens
        // BravolorMainActivity in main mode scrolled to item 7. The right button unlocks with the
        // save-score action. The two calls differ in the boolean passed to doUnlockClick.
        return new ScreenBottomData(RManager.getDrawableID(context, "fassdk_quick_bravolor"), RManager.getText(context, "fassdk_bravolor_list"),
                view -> contentsLoaderRequest.doUnlockClick(BravolorMainActivity.getIntent(context, viewPager.getCurrentItem(), "main", true), false),
                0, RManager.getText(context, "fassdk_screen_unlock"),
                view -> contentsLoaderRequest.doUnlockClick(new Intent("ACTION_SAVE_SCORE_AND_CLOSE"), true));
    }
}
