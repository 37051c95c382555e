/*
 * Shows the outcome of a quiz: the score line, the problems asked, and a redo button. The problems
 * are the first total entries of the static IdiomStudyFragment.mStudyList. If the database finds
 * any of them answered wrong, redo starts a new IdiomStudyActivity in "redo" mode and closes this
 * screen.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonStudyResultActivity;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.idiom.ui.IdiomListAdapter2;
import idiom.IdiomStudyFragment;
import idiom3.IdiomDatabase;

/**
 * A finished idiom quiz: right answers of all, each problem with the answer chosen (the right one
 * beside a wrong choice), and a button to ask the wrong ones again.
 */
public class IdiomStudyResultActivity extends CommonStudyResultActivity {
    public static final String EXTRA_CORRECT = "correct";
    public static final String EXTRA_TOTAL = "total";
    public static final String EXTRA_STUDY_TYPE = "study_type";

    public static void startActivity(Context context, int correct, int total, int studyType) {
        Intent intent = new Intent(context, IdiomStudyResultActivity.class);
        intent.putExtra(EXTRA_CORRECT, correct);
        intent.putExtra(EXTRA_TOTAL, total);
        intent.putExtra(EXTRA_STUDY_TYPE, studyType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_idiom_activity_study_result"));
        int total = getIntent().getIntExtra(EXTRA_TOTAL, 0);
        ((TextView) findViewById(RManager.getID(this, "tv_idiom_result_score"))).setText(getIntent().getIntExtra(EXTRA_CORRECT, 0) + " / " + total);
        ArrayList<IdiomModel> asked = new ArrayList<>();
        // With no study list, the result list stays empty and the redo button is hidden.
        if (IdiomStudyFragment.mStudyList != null) {
            // The list is cut at total, but never beyond its own size. For example, total 10 with
            // 7 entries shows all 7, and total 5 with 12 entries shows the first 5.
            asked.addAll(IdiomStudyFragment.mStudyList.subList(0, Math.min(total, IdiomStudyFragment.mStudyList.size())));
        }
        RecyclerView list = findViewById(RManager.getID(this, "rv_idiom_result"));
        list.setAdapter(new IdiomListAdapter2(this, asked));
        View redo = findViewById(RManager.getID(this, "bt_idiom_result_redo"));
        // The redo button shows only when at least one of the listed problems counts as wrong.
        redo.setVisibility(IdiomDatabase.getInstance(this).getInCorrectSize(asked) > 0 ? View.VISIBLE : View.GONE);
        redo.setOnClickListener(view -> {
            IdiomStudyActivity.startActivity(this, getIntent().getIntExtra(EXTRA_STUDY_TYPE, 0), "redo");
            // This result screen closes once the redo quiz has been started.
            finish();
        });
    }
}
