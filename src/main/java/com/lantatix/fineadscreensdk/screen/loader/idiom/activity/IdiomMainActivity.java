/*
 * Lists idioms and drives the repeat list and quizzes. onCreate loads page 0 (or the bookmarks)
 * and wires list clicks. Long presses enter the multi-select mode of IdiomListAdapter, and the
 * repeat button cycles between choosing, saving and stopping. The static mStudyList is rebuilt
 * from the database whenever the repeat list changes, so the next quiz started through startStudy
 * uses it. mStudyRefreshHandler lets other code redraw the list on the main thread.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import adapter.BaseListAdapter;
import app.idiom.ui.IdiomListAdapter;
import idiom.IdiomProblemListFragment;
import idiom3.IdiomDatabase;

/**
 * The idiom list: in "main" mode every idiom, a page of 100 at a time as it is scrolled, those of
 * the repeat list marked (a long press starts choosing them); in "bookmark" mode the bookmarked
 * idioms. Its quizzes are over the display list or the bookmarks.
 */
public class IdiomMainActivity extends CommonMainActivity {
    public static final String EXTRA_DISPLAY_MODE = "display_mode";

    /** The idioms the next quiz asks about. */
    public static ArrayList<IdiomModel> mStudyList;

    public String displayMode = "main";
    public ArrayList<IdiomModel> list = new ArrayList<>();
    public IdiomListAdapter adapter;
    public TextView repeatButton;
    /**
     * page is the index of the last page loaded into list. It rises only in loadMore, and only
     * when that page was not empty.
     */
    public int page = 0;

    public static Intent getIntent(Context context, String displayMode) {
        return new Intent(context, IdiomMainActivity.class).putExtra(EXTRA_DISPLAY_MODE, displayMode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_idiom_activity_main"));
        // The mode stays "main" unless the intent names another mode.
        if (getIntent().getStringExtra(EXTRA_DISPLAY_MODE) != null) displayMode = getIntent().getStringExtra(EXTRA_DISPLAY_MODE);
        IdiomDatabase db = IdiomDatabase.getInstance(this);
        // In bookmark mode the quiz list is a copy of what is shown. In main mode it comes from
        // the database study list, so it follows the repeat list and not the loaded page.
        if ("bookmark".equals(displayMode)) {
            list.addAll(db.getStudyListForBookmark());
            mStudyList = new ArrayList<>(list);
        } else {
            list.addAll(db.getAllDataForRepeat(page));
            mStudyList = db.getStudyList();
        }
        RecyclerView recyclerView = findViewById(RManager.getID(this, "rv_idiom_main"));
        adapter = new IdiomListAdapter(this, list, recyclerView);
        // The adapter calls back here when the end of the list is reached. loadMore itself does
        // nothing outside main mode.
        adapter.listeners = (BaseListAdapter.OnLoadMoreListener) this::loadMore;
        adapter.setItemListener(new IdiomListAdapter.OnIdiomItemListener() {
            @Override
            public void onClick(View view, int position) {
                // While choosing, a tap flips the selection and the button's count is refreshed.
                // Otherwise the adapter handles the tap.
                if (adapter.getMode() == BaseListAdapter.MODE_MULTI) {
                    adapter.toggleSelection(position);
                    showRepeatButton();
                } else {
                    adapter.onClick(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // Choosing can be started by a long press only in main mode, and only when not
                // already choosing. The pressed row becomes the first one picked.
                if (!"main".equals(displayMode) || adapter.getMode() == BaseListAdapter.MODE_MULTI) return;
                adapter.setMode(BaseListAdapter.MODE_MULTI);
                adapter.toggleSelection(position);
                showRepeatButton();
            }
        });
        recyclerView.setAdapter(adapter);
        repeatButton = findViewById(RManager.getID(this, "bt_idiom_main_repeat"));
        // The repeat button is hidden in bookmark mode, so choosing can never start there.
        repeatButton.setVisibility("main".equals(displayMode) ? View.VISIBLE : View.GONE);
        repeatButton.setOnClickListener(view -> onRepeatClick());
        showRepeatButton();
        findViewById(RManager.getID(this, "bt_idiom_main_study")).setOnClickListener(view -> getSupportFragmentManager().beginTransaction()
                .replace(RManager.getID(this, "fl_idiom_main_problem"), IdiomProblemListFragment.newInstance()).commit());
        findViewById(RManager.getID(this, "bt_idiom_main_search")).setOnClickListener(view -> startActivity(new Intent(this, IdiomSearchActivity.class)));
        // A message to this handler only redraws the whole list.
        mStudyRefreshHandler = new Handler(Looper.getMainLooper(), msg -> {
            adapter.notifyDataSetChanged();
            return true;
        });
    }

    /** The next hundred idioms, when the list is scrolled to its end. */
    public final void loadMore() {
        if (!"main".equals(displayMode)) return;
        ArrayList<IdiomModel> more = IdiomDatabase.getInstance(this).getAllDataForRepeat(page + 1);
        // An empty page leaves page unchanged, so the same next page is asked for again on a later
        // scroll to the end.
        if (more.isEmpty()) return;
        page++;
        // New rows are inserted at the old size. For example, with 100 rows and 100 more, rows 100
        // to 199 are inserted and page becomes 1.
        int start = list.size();
        list.addAll(more);
        adapter.notifyItemRangeInserted(start, more.size());
    }

    /**
     * Choosing: the picked idioms become the repeat list (the display list and quizzes hold only
     * them) or, with none picked, repeating stops. Repeating: it stops. Else choosing starts.
     */
    public final void onRepeatClick() {
        IdiomDatabase db = IdiomDatabase.getInstance(this);
        if (adapter.getMode() == BaseListAdapter.MODE_MULTI) {
            ArrayList<Integer> ids = new ArrayList<>();
            // Selected positions index into this id list, which covers only the pages loaded so
            // far. Rows not yet loaded cannot be picked.
            for (IdiomModel model : list) ids.add(model.getId());
            // The old repeat list is cleared before the picked ids are written, so saving replaces
            // it rather than adding to it.
            db.deleteRepeatList();
            db.insertRepeatList(ids, adapter.getSelectedPositions());
            // Saving with nothing picked turns repeat mode off. The result is the same as
            // stopping.
            db.setIsRepeatMode(!adapter.getSelectedPositions().isEmpty());
            adapter.setMode(BaseListAdapter.MODE_IDLE);
        } else if (db.isRepeatMode()) {
            db.setIsRepeatMode(false);
            db.deleteRepeatList();
            adapter.notifyDataSetChanged();
        } else {
            adapter.setMode(BaseListAdapter.MODE_MULTI);
            showRepeatButton();
            return;
        }
        // Both the save and stop branches end here. They rebuild the display list and its table,
        // then reload the quiz list from them, so quizzes match the new repeat state.
        db.updateList();
        db.createListTable();
        mStudyList = db.getStudyList();
        showRepeatButton();
    }

    public final void showRepeatButton() {
        if (adapter.getMode() == BaseListAdapter.MODE_MULTI) {
            // While choosing, the label is filled with the number of rows picked so far.
            repeatButton.setText(getString(RManager.getStringID(this, "fassdk_idiom_repeat_save"), adapter.getSelectedPositions().size()));
        } else {
            repeatButton.setText(RManager.getText(this, IdiomDatabase.getInstance(this).isRepeatMode() ? "fassdk_idiom_repeat_stop" : "fassdk_idiom_repeat"));
        }
    }

    @Override
    public void startStudy(int studyType) {
        IdiomStudyActivity.startActivity(this, studyType, displayMode);
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared as this activity is destroyed, so the field no longer holds a
        // handler bound to this activity's adapter.
        mStudyRefreshHandler = null;
        super.onDestroy();
    }

    public String getDispalyMode() {
        return displayMode;
    }
}
