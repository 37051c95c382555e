/*
 * Opens the photo-theme search screen from ThemePhotoSearchActivity for a result, and swaps in
 * ThemeRecommendSearch as the fragment that lists the photos.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Intent;

import com.jalvano.feature.activity.ThemePhotoSearchActivity;

import app.theme.ThemeRecommendSearch;
import app.theme.mylist.PhotoSearchFragment;

/** The lock screen's photo-theme search results: the theme search screen hosting the lock screen's photo list. */
public class ScreenThemePhotoSearchActivity extends ThemePhotoSearchActivity {

    /**
     * The keyword, search type and info flag go in as the parent's extras. The caller gets the
     * outcome in onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, String keyword, int requestCode, String searchType, boolean showInfo) {
        activity.startActivityForResult(new Intent(activity, ScreenThemePhotoSearchActivity.class)
                .putExtra(EXTRA_KEYWORD, keyword).putExtra(EXTRA_SEARCH_TYPE, searchType).putExtra(EXTRA_SHOW_INFO, showInfo), requestCode);
    }

    @Override
    protected PhotoSearchFragment createFragment() {
        return new ThemeRecommendSearch();
    }
}
