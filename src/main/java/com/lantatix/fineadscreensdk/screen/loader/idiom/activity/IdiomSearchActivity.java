/*
 * Searches idioms as the user types. Each change to the text field runs a database search with the
 * trimmed text and puts a new SearchResultAdapter on the results list. The adapter is given the
 * same text so it can mark it in each row. Nothing is kept between searches except the current
 * adapter.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.util.RManager;

import app.idiom.ui.SearchResultAdapter;
import idiom3.IdiomDatabase;

/**
 * Idioms whose reading holds the typed text (initial consonants match whole syllables), the text
 * marked in each result.
 */
public class IdiomSearchActivity extends AppCompatActivity {
    public RecyclerView results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_idiom_activity_search"));
        results = findViewById(RManager.getID(this, "rv_idiom_search"));
        EditText query = findViewById(RManager.getID(this, "et_idiom_search"));
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so "  abc " searches for and marks "abc".
                String text = s.toString().trim();
                // Each keystroke replaces the whole adapter instead of updating the old one, so
                // the results always match the current text.
                results.setAdapter(new SearchResultAdapter(IdiomSearchActivity.this, IdiomDatabase.getInstance(IdiomSearchActivity.this).getAllDataForSearch(text), text));
            }
        });
    }
}
