/*
 * Picks the fragment from the intent's tab number, on first start and again for each new intent,
 * and sets it as the whole content. The current fragment is kept so the back key can be offered to
 * the dictionary first.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lantatix.fineadscreensdk.config.Constants;

import app.dictionary.DictionaryFragment;
import app.dictionary.MainTabFragment;

/**
 * The English app's main screen that TabReceiver opens with TAB_IDX: the web dictionary for the
 * dictionary and translate tabs, the study main tab (player, scores, word lists) for the others.
 */
public class ScreenMainActivity extends AppCompatActivity {

    public Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see the latest tab rather than the
        // one that started the activity.
        setIntent(intent);
        showTab(intent);
    }

    public void showTab(Intent intent) {
        int tab = intent.getIntExtra(Constants.TAB_IDX, Constants.TAB_MAIN);
        // A missing tab number counts as TAB_MAIN; each call builds a fresh fragment, so the
        // replaced one's state is not carried over.
        currentFragment = tab == Constants.TAB_DIC || tab == Constants.TAB_TRANS ? new DictionaryFragment() : new MainTabFragment();
        // commitNow runs the replace at once, so currentFragment is attached before this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, currentFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof DictionaryFragment && ((DictionaryFragment) currentFragment).handleBackKey()) {
            return;
        }
        super.onBackPressed();
    }
}
