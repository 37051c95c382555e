package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.idiom.ui.IdiomListAdapter2;
import idiom.IdiomProblemListFragment;
import idiom3.IdiomDatabase;
import loadmore.OnLoadMoreAdapter;

/**
 * The idiom list: in "main" mode the display list, a page of 100 at a time as it is scrolled; in
 * "bookmark" mode the bookmarked idioms. Its quizzes are over the idioms it lists.
 */
public class IdiomMainActivity extends CommonMainActivity {
    public static final String EXTRA_DISPLAY_MODE = "display_mode";

    /** The idioms the next quiz asks about. */
    public static ArrayList<IdiomModel> mStudyList;

    public String displayMode = "main";
    public ArrayList<IdiomModel> list = new ArrayList<>();
    public IdiomListAdapter2 adapter;
    public int page = 0;

    public static Intent getIntent(Context context, String displayMode) {
        return new Intent(context, IdiomMainActivity.class).putExtra(EXTRA_DISPLAY_MODE, displayMode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_idiom_activity_main"));
        if (getIntent().getStringExtra(EXTRA_DISPLAY_MODE) != null) displayMode = getIntent().getStringExtra(EXTRA_DISPLAY_MODE);
        IdiomDatabase db = IdiomDatabase.getInstance(this);
        if ("bookmark".equals(displayMode)) {
            list.addAll(db.getStudyListForBookmark());
            mStudyList = new ArrayList<>(list);
        } else {
            list.addAll(db.getAllDataForLimit(page));
            mStudyList = db.getStudyList();
        }
        RecyclerView recyclerView = findViewById(RManager.getID(this, "rv_idiom_main"));
        adapter = new IdiomListAdapter2(this, list, recyclerView);
        adapter.setOnClickEvent(new OnLoadMoreAdapter.OnClickEventListener() {
            @Override
            public void onClick(int position) {
            }

            @Override
            public void onLoadMore() {
                if ("bookmark".equals(displayMode)) return;
                ArrayList<IdiomModel> more = IdiomDatabase.getInstance(IdiomMainActivity.this).getAllDataForLimit(page + 1);
                if (more.isEmpty()) return;
                page++;
                int start = list.size();
                list.addAll(more);
                adapter.notifyItemRangeInserted(start, more.size());
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(RManager.getID(this, "bt_idiom_main_study")).setOnClickListener(view -> getSupportFragmentManager().beginTransaction()
                .replace(RManager.getID(this, "fl_idiom_main_problem"), IdiomProblemListFragment.newInstance()).commit());
        findViewById(RManager.getID(this, "bt_idiom_main_search")).setOnClickListener(view -> startActivity(new Intent(this, IdiomSearchActivity.class)));
        mStudyRefreshHandler = new Handler(Looper.getMainLooper(), msg -> {
            adapter.notifyDataSetChanged();
            return true;
        });
    }

    @Override
    public void startStudy(int studyType) {
        IdiomStudyActivity.startActivity(this, studyType, displayMode);
    }

    @Override
    protected void onDestroy() {
        mStudyRefreshHandler = null;
        super.onDestroy();
    }

    public String getDispalyMode() {
        return displayMode;
    }
}
