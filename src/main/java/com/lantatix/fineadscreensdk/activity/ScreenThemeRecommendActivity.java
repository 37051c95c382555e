/*
 * Opens the parent recommend screen for a result, with ThemeRecommendSearch as its photo-list
 * fragment.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Intent;

import com.jalvano.feature.activity.ThemePhotoRecommendActivity;

import app.theme.ThemeRecommendSearch;
import app.theme.mylist.PhotoSearchFragment;

/** The lock screen's recommended stills (1006) or GIFs (1007): the recommend screen hosting the lock screen's photo list. */
public class ScreenThemeRecommendActivity extends ThemePhotoRecommendActivity {

    /**
     * The type goes into EXTRA_TYPE unchanged, and the result returns to the caller under
     * requestCode.
     */
    public static void startActivity(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScreenThemeRecommendActivity.class).putExtra(EXTRA_TYPE, type), requestCode);
    }

    @Override
    protected PhotoSearchFragment createFragment() {
        return new ThemeRecommendSearch();
    }
}
