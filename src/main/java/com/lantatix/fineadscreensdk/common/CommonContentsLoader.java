/*
 * Drives a lock-screen page of study content as a ViewPager over the content's display list.
 * prepareContents must run first: it prepares the database, rebuilds the list table when flagged,
 * and records listSize. setView then uses listSize to build the pager, clamp the saved order and
 * open at it. Each page change stores the new position as the order and resumes that page. The
 * static mMoveItemHandler lets pages ask for a move, and destroy clears it.
 */
package com.lantatix.fineadscreensdk.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.util.RManager;

/**
 * Base of the loaders whose pages come from a study database (SdkDatabaseHelper): one page per
 * item of the display list, starting at the saved order; each page selected is marked as seen,
 * the order moves on and the page resumes (its bookmark is read again). The pages' arrows send the index to move to through mMoveItemHandler.
 */
public abstract class CommonContentsLoader extends ScreenContentsLoader {

    /** The list position the pager opened at; the page there carries the first wide banner. */
    public static int mFirstIndex = 0;
    /**
     * Set in setView and cleared in destroy. While it is null, moveTo does nothing.
     */
    public static Handler mMoveItemHandler;

    public SwipeViewPager viewPager;
    public PagerAdapter adapter;
    /**
     * Count of list items, set by prepareContents. It bounds the pager and every move request.
     */
    public int listSize;

    public CommonContentsLoader(Context context) {
        super(context);
    }

    public abstract SdkDatabaseHelper getDatabase();

    /** Copies the content database and makes the user tables when they are not there yet. */
    public abstract void initDatabase();

    public abstract PagerAdapter createPagerAdapter(int count, SwipeViewPager pager);

    @Override
    public void prepareContents(OnPreparedListener listener) {
        SdkDatabaseHelper db = getDatabase();
        // The database is prepared before any list query below.
        initDatabase();
        // The list table is rebuilt only when it is marked changed. The flag is then reset so the
        // next prepare skips the rebuild.
        if (db.isChangedList()) {
            db.createListTable();
            db.setIsChangedList(false);
        }
        listSize = db.getListSize();
        // The listener gets 1 when the list has items and 999 when it is empty.
        if (listener != null) listener.onPrepared(listSize > 0 ? 1 : 999);
    }

    @Override
    public void setView(LinearLayout mainView) {
        View layout = RManager.getLayout(context, "fassdk_view_screen_common");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1f;
        mainView.addView(layout, lp);

        viewPager = layout.findViewById(RManager.getID(context, "vp_common_screen"));
        int order = getDatabase().getOrder();
        // An order outside 0..listSize-1 restarts at 0. For example, an order of 12 after the list
        // shrank to 10 opens at 0.
        mFirstIndex = order >= 0 && order < listSize ? order : 0;
        adapter = createPagerAdapter(listSize, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mFirstIndex, false);
        // Writing back the clamped value keeps the stored order valid.
        getDatabase().setOrder(mFirstIndex);
        // Posted so it runs after the pager has laid out its pages, when getPage can find the
        // current one.
        viewPager.post(this::onResume);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                CommonScreenView page = getPage(position);
                // positionOffset is 0 when the pager rests exactly on a page, so only real
                // movement is reported.
                if (page != null && positionOffset != 0f) page.onPageScrolled();
            }

            @Override
            public void onPageSelected(int position) {
                // The order is saved on every selection, so the next setView opens at this page.
                getDatabase().setOrder(position);
                CommonScreenView page = getPage(position);
                if (page != null) {
                    page.onPageSelected();
                    page.onResume();
                }
            }
        });
        // The handler runs on the main looper, so moves sent from any thread touch the pager on
        // the UI thread.
        mMoveItemHandler = new Handler(Looper.getMainLooper(), msg -> {
            int index = msg.getData().getInt("list_index", -1);
            // Missing indexes (read as -1) and out-of-range indexes are dropped.
            if (viewPager != null && index >= 0 && index < listSize) viewPager.setCurrentItem(index, true);
            return true;
        });
    }

    /** Asks the pager on screen to move to a list position, as a page's arrows do. */
    public static void moveTo(int listIndex) {
        if (mMoveItemHandler == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("list_index", listIndex);
        Message msg = new Message();
        msg.setData(bundle);
        mMoveItemHandler.sendMessage(msg);
    }

    /** The page view at a list position, when the pager holds it. */
    public CommonScreenView getPage(int position) {
        // Pages are found by a tag equal to their list position, so the adapter must tag each page
        // with its position.
        return viewPager == null ? null : viewPager.findViewWithTag(position);
    }

    @Override
    public void onResume() {
        if (viewPager == null) return;
        CommonScreenView page = getPage(viewPager.getCurrentItem());
        if (page != null) page.onResume();
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData preview) {
    }

    @Override
    public void destroy() {
        // Only the handler is released; any later moveTo call is ignored.
        mMoveItemHandler = null;
    }
}
