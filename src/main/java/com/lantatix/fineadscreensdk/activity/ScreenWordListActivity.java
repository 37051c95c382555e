/*
 * Shows every word of one stored word list as plain text rows under the list's name. getListName
 * is public so that StudyActivity can give its screen the same title.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.util.RManager;
import com.ralvarel.english.data.WordData;

import java.util.ArrayList;

import database.SettingsDatabase;

/**
 * The words of one list (4 known, 0 don't know, 1 memorized): each word with its first meaning.
 */
public class ScreenWordListActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "type";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the call work from a context that is not an activity.
     */
    public static void startActivity(Context context, int type) {
        context.startActivity(new Intent(context, ScreenWordListActivity.class).putExtra(EXTRA_TYPE, type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The list's name as the score toasts call it. */
    public static String getListName(Context context, int type) {
        // Any type other than KNOWN or MEMORIZED, including an unknown value, falls back to the
        // don't-know name.
        return RManager.getText(context, type == WordData.KNOWN ? "fassdk_str_know" : type == WordData.MEMORIZED ? "fassdk_str_memorized" : "fassdk_str_dont_know");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the known list is shown.
        int type = getIntent().getIntExtra(EXTRA_TYPE, WordData.KNOWN);
        setTitle(getListName(this, type));
        ArrayList<String> rows = new ArrayList<>();
        // The second argument is 0 here, where StudyActivity passes its EXTRA_LIMIT. The rows keep
        // the order the database returns.
        for (WordData word : SettingsDatabase.getDatabase(this).getWordDataList(type, 0)) {
            // Two spaces separate the word from its first meaning: the word "run" with the meaning
            // "to move fast" becomes "run  to move fast".
            rows.add(word.getWord() + "  " + word.getMeanOne());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
