/*
 * Searches the character list as the user types. Each edit of the query field is trimmed and
 * passed to search, which scans the provider's display list. A new adapter then goes on the
 * results list, given both the matches and the text so it can mark it.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.braneto.adapter.BranetoSearchAdapter;
import s1.BranetoStudyProvider;

/**
 * Characters whose meaning, reading or example word holds the typed text (initial consonants
 * match whole syllables), the text marked in each result.
 */
public class BranetoSearchActivity extends AppCompatActivity {
    /**
     * Read directly by BranetoPagesTest; assigned in onCreate before the watcher can fire.
     */
    public RecyclerView results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_braneto_activity_search"));
        results = findViewById(RManager.getID(this, "rv_braneto_search"));
        EditText query = findViewById(RManager.getID(this, "et_braneto_search"));
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so surrounding spaces reach neither the search nor the adapter's
                // marking.
                String text = s.toString().trim();
                results.setAdapter(new BranetoSearchAdapter(BranetoSearchActivity.this, search(text), text));
            }
        });
    }

    public final ArrayList<BranetoModel> search(String text) {
        ArrayList<BranetoModel> found = new ArrayList<>();
        // Returns before any scan, so clearing the field or typing only spaces empties the
        // results.
        if (text.isEmpty()) return found;
        for (BranetoModel model : BranetoStudyProvider.getInstance(this).getDisplayList()) {
            // Any of the three fields can match: meaning with reading, example word with its
            // reading, or the example's meaning. The || stops at the first match, so a character
            // is added at most once.
            if (TextHelper.searchText(model.getMeans() + " " + model.getSound(), text)
                    || TextHelper.searchText(model.getExample() + " " + model.getExample_sound(), text)
                    || TextHelper.searchText(model.getExample_means(), text)) {
                found.add(model);
            }
        }
        return found;
    }
}
