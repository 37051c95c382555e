/*
 * Builds the content list once in onCreate from the mode, index and scroll extras that getIntent
 * sets, then optionally scrolls to the index. loadList picks the source by mode: either the full
 * display list, or the bookmark map filtered to entries marked true whose data exists.
 * getDispalyMode exposes the mode to other code.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Map;

import app.bravolor.list.BravolorListAdapter;
import bravolor.BravolorStudyProvider;

/**
 * The list of the app's content: in "main" mode every item of the display list in its order,
 * opened at the lock screen's item; in "bookmark" mode the bookmarked items, oldest mark first.
 */
public class BravolorMainActivity extends AppCompatActivity {
    public static final String EXTRA_LIST_INDEX = "list_index";
    public static final String EXTRA_DISPLAY_MODE = "display_mode";
    public static final String EXTRA_SCROLL = "scroll_to_index";

    public RecyclerView recyclerView;
    public BravolorListAdapter adapter;
    public String displayMode = "main";

    /**
     * All three extras are always set together, so onCreate finds each one; FLAG_ACTIVITY_NEW_TASK
     * lets a context that is not an activity start it.
     */
    public static Intent getIntent(Context context, int listIndex, String displayMode, boolean scrollToIndex) {
        Intent intent = new Intent(context, BravolorMainActivity.class);
        intent.putExtra(EXTRA_LIST_INDEX, listIndex);
        intent.putExtra(EXTRA_DISPLAY_MODE, displayMode);
        intent.putExtra(EXTRA_SCROLL, scrollToIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_bravolor_activity_list"));
        // A missing mode keeps "main", and any unknown string also lands in loadList's
        // display-list branch.
        if (getIntent().getStringExtra(EXTRA_DISPLAY_MODE) != null) displayMode = getIntent().getStringExtra(EXTRA_DISPLAY_MODE);
        recyclerView = findViewById(RManager.getID(this, "rv_bravolor_list"));
        adapter = new BravolorListAdapter(this, loadList(), recyclerView);
        recyclerView.setAdapter(adapter);
        // Scrolls only when asked; the lock screen's list button passes true with its current
        // page, e.g. 7 brings item 7 into view.
        if (getIntent().getBooleanExtra(EXTRA_SCROLL, false)) {
            recyclerView.scrollToPosition(getIntent().getIntExtra(EXTRA_LIST_INDEX, 0));
        }
    }

    public final ArrayList<BravolorModel> loadList() {
        BravolorStudyProvider provider = BravolorStudyProvider.getInstance(this);
        ArrayList<BravolorModel> list = new ArrayList<>();
        if ("bookmark".equals(displayMode)) {
            // Entries marked false and ids without data are both dropped, so the list can be
            // shorter than the map.
            for (Map.Entry<Integer, Boolean> entry : provider.getBookmarkHashMap().entrySet()) {
                BravolorModel model = entry.getValue() ? provider.getData(entry.getKey()) : null;
                if (model != null) list.add(model);
            }
        } else {
            list.addAll(provider.getDisplayList());
        }
        return list;
    }

    public String getDispalyMode() {
        return displayMode;
    }
}
