/*
 * Hosts an idiom quiz. The static startActivity passes the study type and display mode, and
 * onCreate puts an IdiomStudyFragment for that type into the frame. The quiz state (progress,
 * correct count, the toolbar text and its color) is held here. Getters and setters expose it to
 * the hosted fragment, together with the ten-problem limit.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lantatix.util.RManager;

import idiom.IdiomStudyFragment;

/**
 * An idiom quiz of up to ten problems, hosting IdiomStudyFragment: the progress in its bar, the
 * count of right answers. In "redo" mode it asks again the problems of the last quiz that were
 * not answered right.
 */
public class IdiomStudyActivity extends AppCompatActivity {
    public static final String EXTRA_STUDY_TYPE = "study_type";
    public static final String EXTRA_DISPLAY_MODE = "display_mode";
    public static final int MAX_PROBLEM_NUM = 10;

    /**
     * progressCnt and correctCnt both start at 0 for each new activity.
     */
    public int progressCnt = 0;
    public int correctCnt = 0;
    public String displayMode;
    public TextView progressView;

    public static void startActivity(Context context, int studyType, String displayMode) {
        Intent intent = new Intent(context, IdiomStudyActivity.class);
        intent.putExtra(EXTRA_STUDY_TYPE, studyType);
        intent.putExtra(EXTRA_DISPLAY_MODE, displayMode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_idiom_activity_study"));
        displayMode = getIntent().getStringExtra(EXTRA_DISPLAY_MODE);
        // With no mode in the intent, the quiz runs in "main" mode.
        if (displayMode == null) displayMode = "main";
        progressView = findViewById(RManager.getID(this, "tv_idiom_study_progress"));
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // already holds it, and adding another would put a second quiz in the frame.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns, so it exists as soon as the
            // activity is created.
            getSupportFragmentManager().beginTransaction()
                    .replace(RManager.getID(this, "fl_idiom_study"), IdiomStudyFragment.newInstance(getIntent().getIntExtra(EXTRA_STUDY_TYPE, 0)))
                    .commitNow();
        }
    }

    public int getProgressCnt() {
        return progressCnt;
    }

    public void setProgressCnt(int progressCnt) {
        this.progressCnt = progressCnt;
    }

    public int getCorrectCnt() {
        return correctCnt;
    }

    public void setCorrectCnt(int correctCnt) {
        this.correctCnt = correctCnt;
    }

    public void setProgress(String progress) {
        progressView.setText(progress);
    }

    public void setToolbarBackground(String colorName) {
        // The name is resolved to a color resource of this package and then to its value.
        progressView.setBackgroundColor(ContextCompat.getColor(this, RManager.getColorID(this, colorName)));
    }

    public String getDispalyMode() {
        return displayMode;
    }

    public int getMAX_PROBLEM_NUM() {
        return MAX_PROBLEM_NUM;
    }
}
