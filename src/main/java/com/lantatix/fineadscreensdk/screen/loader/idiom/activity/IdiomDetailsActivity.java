/*
 * Opens a pager of idioms at a chosen page. The static startActivity packs the model, an optional
 * list, the position, the search text and two flags into the intent. onCreate reads them back and
 * picks one of three sources for the pages: a one-item list, the caller's list, or the database
 * display list. moveItem lets pages jump to another index within the adapter's range.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.idiom.ui.IdiomPagerAdapter;
import idiom3.IdiomDatabase;

/**
 * Idioms one page each: the display list from the database by position, or the list the caller
 * hands in (a bookmark list, search results, a single idiom from a notification).
 */
public class IdiomDetailsActivity extends AppCompatActivity {
    public static final String EXTRA_MODEL = "idiom_model";
    public static final String EXTRA_LIST = "idiom_list";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_FIND_TEXT = "find_text";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_USE_LIST = "use_list";

    /**
     * The pager is public so that pages hosted here can reach it, and moveItem changes pages
     * through it.
     */
    public ViewPager pager;

    public static void startActivity(Context context, IdiomModel model, ArrayList<IdiomModel> list, int position, boolean single, boolean useList) {
        startActivity(context, model, list, position, null, single, useList);
    }

    /**
     * The list extra is added only when a list is given. Its absence is what later tells onCreate
     * to page through the database instead.
     */
    public static void startActivity(Context context, IdiomModel model, ArrayList<IdiomModel> list, int position, String findStr, boolean single, boolean useList) {
        Intent intent = new Intent(context, IdiomDetailsActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        if (list != null) intent.putParcelableArrayListExtra(EXTRA_LIST, list);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_FIND_TEXT, findStr);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.putExtra(EXTRA_USE_LIST, useList);
        // NEW_TASK is needed because callers may pass a context that is not an activity, such as
        // the lock screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_idiom_activity_details"));
        pager = findViewById(RManager.getID(this, "vp_idiom_details"));
        ArrayList<IdiomModel> list = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // There is one page holding only the model in two cases: when single is set, or when
        // useList is set but no list came. For example, single=true with a ten-item list and
        // position 4 still shows one page at position 0.
        if (getIntent().getBooleanExtra(EXTRA_SINGLE, false) || (getIntent().getBooleanExtra(EXTRA_USE_LIST, false) && list == null)) {
            list = new ArrayList<>();
            list.add(getIntent().getParcelableExtra(EXTRA_MODEL));
            position = 0;
        }
        String findStr = getIntent().getStringExtra(EXTRA_FIND_TEXT);
        // With a list, pages come from it and a null search text becomes "", so the adapter never
        // gets null. Without a list, the adapter gets null with the database list size and reads
        // its pages by position.
        IdiomPagerAdapter adapter = list != null
                ? new IdiomPagerAdapter(getSupportFragmentManager(), list, list.size(), findStr == null ? "" : findStr, true)
                : new IdiomPagerAdapter(getSupportFragmentManager(), null, IdiomDatabase.getInstance(this).getListSize(), false);
        pager.setAdapter(adapter);
        // The jump is made without animation so that the chosen page is the first one seen.
        pager.setCurrentItem(position, false);
    }

    public void moveItem(int position) {
        // The position is accepted only if it is in [0, count). For example, with 5 pages, 5 and
        // -1 are ignored and 4 moves with a smooth scroll.
        if (position >= 0 && position < pager.getAdapter().getCount()) pager.setCurrentItem(position, true);
    }
}
