/*
 * Reuses the search screen's setup but replaces configure and start: the fragment is switched to
 * recommendations of the given type, and no keyword search runs.
 */
package com.jalvano.feature.activity;

import android.app.Activity;
import android.content.Intent;

import app.theme.mylist.PhotoSearchFragment;

/** The recommended stills (type 1006) or GIFs (1007) on a screen of their own. */
public class ThemePhotoRecommendActivity extends ThemePhotoSearchActivity {
    public static final String EXTRA_TYPE = "recommendType";

    public static void startActivity(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ThemePhotoRecommendActivity.class).putExtra(EXTRA_TYPE, type), requestCode);
    }

    @Override
    protected void configure(PhotoSearchFragment fragment) {
        // Without the extra, the type falls back to 1006.
        fragment.setRecommendOnly(true, getIntent().getIntExtra(EXTRA_TYPE, 1006));
    }

    @Override
    protected void start(PhotoSearchFragment fragment) {
    }
}
