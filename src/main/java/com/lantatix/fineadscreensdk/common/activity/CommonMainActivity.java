/*
 * Base main screen with a static refresh handler and a startStudy hook. The hook does nothing
 * here, so subclasses supply the quizzes.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of a study content's main list: it starts the quizzes its problem menu offers, and while
 * it is open a finished quiz tells it through mStudyRefreshHandler to show the new study marks.
 */
public class CommonMainActivity extends AppCompatActivity {
    /**
     * Static, so any screen can post to it. It stays null unless a subclass sets it.
     */
    public static Handler mStudyRefreshHandler;

    /** A quiz of the kind at this index of the problem menu. */
    public void startStudy(int studyType) {
    }
}
