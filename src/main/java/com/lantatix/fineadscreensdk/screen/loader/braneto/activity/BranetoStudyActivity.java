/*
 * Runs a short quiz by stepping an index through a fixed problem list. showProblem renders
 * problems[progress]; onAnswer grades the choice, records it through setStudy and schedules the
 * next showProblem one second later. ClickHelper.answerListener is a static hook, set in onCreate
 * so taps on the choice adapters reach onAnswer. onDestroy clears it only if it still points here.
 * The adapter's clickable flag blocks a second tap during the pause, and onDestroy drops pending
 * callbacks so no step runs after the screen is gone.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.braneto.adapter.HanjaExampleAdapter;
import app.braneto.adapter.MeaningExampleAdapter;
import app.braneto.adapter.StudyExampleAdapter;
import click.ClickHelper;
import s1.BranetoStudyProvider;

/**
 * A quiz over the display list, ten problems at most, taking turns: a character to match with its
 * meaning and reading, then a meaning and reading to match with its character. Each answer is
 * stored and shown for a second; the end opens the study results.
 */
public class BranetoStudyActivity extends AppCompatActivity implements ClickHelper.OnAnswerListener {
    /**
     * Passed to getDisplayList as the problem count; the quiz length is whatever size the returned
     * list has.
     */
    public static final int MAX_PROBLEM_NUM = 10;

    public ArrayList<BranetoModel> problems = new ArrayList<>();
    public ArrayList<BranetoModel> choices = new ArrayList<>();
    /**
     * Index of the current problem in problems; it also picks the question type, even indexes
     * showing the character and odd ones the meaning and reading.
     */
    public int progress = 0;
    public int correctCount = 0;
    public StudyExampleAdapter adapter;
    public TextView progressView, questionView, answerView;
    public RecyclerView choiceList;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_braneto_activity_study"));
        progressView = findViewById(RManager.getID(this, "tv_braneto_study_progress"));
        questionView = findViewById(RManager.getID(this, "tv_braneto_study_question"));
        answerView = findViewById(RManager.getID(this, "tv_braneto_study_answer"));
        choiceList = findViewById(RManager.getID(this, "rv_braneto_study"));
        problems.addAll(BranetoStudyProvider.getInstance(this).getDisplayList(MAX_PROBLEM_NUM));
        ClickHelper.answerListener = this;
        showProblem();
    }

    public final void showProblem() {
        // Reaching the end opens the results screen and closes this one; this includes an empty
        // problem list on the very first call.
        if (progress >= problems.size()) {
            startActivity(new Intent(this, BranetoStudyResultActivity.class));
            finish();
            return;
        }
        BranetoModel asked = problems.get(progress);
        // One-based counter, e.g. progress 0 of 10 problems shows "1/10".
        progressView.setText((progress + 1) + "/" + problems.size());
        answerView.setText("");
        choices = new ArrayList<>();
        choices.add(asked);
        // Distractors come from the other problems of the same quiz. With 10 problems, 9 remain,
        // are shuffled, and the first 2 are taken, giving 3 choices; with a single problem only
        // that one choice is shown.
        List<BranetoModel> others = new ArrayList<>(problems);
        others.remove(asked);
        Collections.shuffle(others);
        choices.addAll(others.subList(0, Math.min(2, others.size())));
        // Shuffling again moves the right answer off position 0.
        Collections.shuffle(choices);
        if (progress % 2 == 0) {
            questionView.setText(asked.getHanja());
            adapter = new MeaningExampleAdapter(this, choices);
        } else {
            questionView.setText(asked.getMeans() + " " + asked.getSound());
            adapter = new HanjaExampleAdapter(this, choices);
        }
        choiceList.setAdapter(adapter);
    }

    @Override
    public void onAnswer(int position) {
        // Ignores further taps once this problem's answer is taken; the next showProblem installs
        // a new adapter.
        if (!adapter.isClickable()) return;
        adapter.setClickable(false);
        BranetoModel asked = problems.get(progress);
        // Graded by id, so the tap is right exactly when the chosen row is the asked model.
        boolean correct = choices.get(position).getId() == asked.getId();
        // Each answer, right or wrong, is stored at once, before the pause.
        BranetoStudyProvider.getInstance(this).setStudy(asked.getId(), correct);
        if (correct) correctCount++;
        answerView.setText(RManager.getText(this, correct ? "fassdk_common_correct_answer" : "fassdk_common_wrong_answer"));
        // Advancing waits one second so the verdict in answerView stays visible.
        handler.postDelayed(() -> {
            progress++;
            showProblem();
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending advance; otherwise it would still call showProblem, and could start
        // the results screen, after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Checked so that a newer quiz instance that already registered itself is not unhooked.
        if (ClickHelper.answerListener == this) ClickHelper.answerListener = null;
        super.onDestroy();
    }
}
