/*
 * Shows the items of one category: reads the category id from the intent and hands the provider's
 * data for that id to the list adapter.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonCategoryActivity;
import com.lantatix.util.RManager;

import app.bravolor.list.BravolorListAdapter;
import bravolor.BravolorStudyProvider;

/**
 * The items of one category of the app's content, in their order.
 */
public class BravolorCategoryActivity extends CommonCategoryActivity {
    public static final String EXTRA_CATEGORY_ID = "category_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_bravolor_activity_list"));
        // A missing extra falls back to id 0; categoryId is a base-activity field, set before the
        // list is loaded.
        categoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, 0);
        RecyclerView recyclerView = findViewById(RManager.getID(this, "rv_bravolor_list"));
        recyclerView.setAdapter(new BravolorListAdapter(this, BravolorStudyProvider.getInstance(this).getAllDataForCategory(categoryId), recyclerView));
    }
}
