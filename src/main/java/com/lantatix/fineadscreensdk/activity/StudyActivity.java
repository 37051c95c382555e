/*
 * Runs a flash-card study over one word list. onCreate loads the list, keeps only the words not
 * yet marked CORRECT, shuffles them and builds the screen in code. showWord displays the word at
 * index, or finishes when none is left. Each right or wrong button goes through answer, which
 * writes the mark to the database before advancing index. words and index are the shared state,
 * and index only grows.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.util.RManager;
import com.ralvarel.english.data.WordData;

import java.util.ArrayList;
import java.util.Collections;

import database.SettingsDatabase;

/**
 * Studies one word list (4 known, 0 don't know, 1 memorized): each word not yet answered right is
 * shown, its meaning on request, and the user's right or wrong is stored on the word.
 */
public class StudyActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_LIMIT = "limit";

    /**
     * The words still to study, in shuffled order. The list is filled once, in onCreate.
     */
    public final ArrayList<WordData> words = new ArrayList<>();
    /**
     * Position of the word on screen. It equals words.size() once every word is answered.
     */
    public int index = 0;
    public TextView wordView, meanView;

    public static void startActivity(Context context, int type, int limit) {
        context.startActivity(new Intent(context, StudyActivity.class).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_LIMIT, limit)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_TYPE, WordData.KNOWN);
        setTitle(ScreenWordListActivity.getListName(this, type));
        // EXTRA_LIMIT (0 when absent) is handed to the database query along with the type. The
        // activity does not cap the count itself.
        for (WordData word : SettingsDatabase.getDatabase(this).getWordDataList(type, getIntent().getIntExtra(EXTRA_LIMIT, 0))) {
            // Words already marked correct are skipped, so a repeated study covers only the rest.
            if (word.correct != WordData.CORRECT) words.add(word);
        }
        // The shuffle gives each study run a different order.
        Collections.shuffle(words);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        wordView = new TextView(this);
        wordView.setTextSize(28);
        meanView = new TextView(this);
        meanView.setTextSize(18);
        Button showButton = new Button(this);
        showButton.setText(RManager.getText(this, "fassdk_str_show_mean"));
        showButton.setOnClickListener(v -> {
            // The guard stops a late tap after the last word from reading past the end of the
            // list.
            if (index < words.size()) meanView.setText(words.get(index).getRawMean());
        });
        Button rightButton = new Button(this);
        rightButton.setText(RManager.getText(this, "fassdk_common_correct_answer"));
        rightButton.setOnClickListener(v -> answer(WordData.CORRECT));
        Button wrongButton = new Button(this);
        wrongButton.setText(RManager.getText(this, "fassdk_common_wrong_answer"));
        wrongButton.setOnClickListener(v -> answer(WordData.INCORRECT));
        layout.addView(wordView);
        layout.addView(meanView);
        layout.addView(showButton);
        layout.addView(rightButton);
        layout.addView(wrongButton);
        setContentView(layout);
        // With an empty list this finishes at once, so the screen never shows.
        showWord();
    }

    public void showWord() {
        // Past the last word the activity closes. With three words, the third answer moves index
        // to 3 and ends the study.
        if (index >= words.size()) {
            finish();
            return;
        }
        wordView.setText(words.get(index).getWord());
        meanView.setText("");
    }

    /** Stores the answer on the word and moves to the next one; after the last the study ends. */
    public void answer(int correct) {
        // Ignores taps that arrive after the list is used up but before finish takes effect.
        if (index >= words.size()) return;
        WordData word = words.get(index);
        word.correct = correct;
        // Only the answered word is sent, wrapped in a one-item list because doUpdateWordData
        // takes a list.
        ArrayList<WordData> changed = new ArrayList<>();
        changed.add(word);
        SettingsDatabase.getDatabase(this).doUpdateWordData(SettingsDatabase.TABLE_WORD, changed);
        // Advancing only after the write keeps the stored mark tied to the word that was shown.
        index++;
        showWord();
    }
}
