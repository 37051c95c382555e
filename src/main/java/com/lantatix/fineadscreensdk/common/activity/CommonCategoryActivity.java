/*
 * Base screen holding the id of the category it lists. Subclasses set the id, and others read it
 * through getCategoryId.
 */
package com.lantatix.fineadscreensdk.common.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that list the items of one category; category 10000 is the list of the
 * user's study results, where wrong answers keep their mark.
 */
public class CommonCategoryActivity extends AppCompatActivity {
    public int categoryId;

    public int getCategoryId() {
        return categoryId;
    }
}
