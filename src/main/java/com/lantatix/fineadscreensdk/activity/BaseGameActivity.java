/*
 * Base for the score-board screens: it keeps the activity itself in context once onCreate runs,
 * and toggles an optional progress bar.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the score-board screens: the activity as their context and a loading indicator.
 */
public class BaseGameActivity extends AppCompatActivity {

    public Context context;
    /**
     * Null until a subclass assigns it; until then showLoading2 and hideLoading do nothing.
     */
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void showLoading2() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
