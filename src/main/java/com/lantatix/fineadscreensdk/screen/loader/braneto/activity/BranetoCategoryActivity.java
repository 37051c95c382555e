/*
 * Shows one study-result list. It walks the provider's study map of character id to right/wrong
 * answer, keeps the entries that match the requested list, loads each one's data, and hands the
 * result to a BranetoListAdapter.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonCategoryActivity;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Map;

import app.braneto.adapter.BranetoListAdapter;
import s1.BranetoStudyProvider;

/**
 * The characters of one study-result list of the side menu: 9999 those answered right, 10000
 * those answered wrong.
 */
public class BranetoCategoryActivity extends CommonCategoryActivity {
    public static final String EXTRA_CATEGORY_ID = "category_id";

    public static void startActivity(Context context, CommonCategoryModel category) {
        context.startActivity(new Intent(context, BranetoCategoryActivity.class).putExtra(EXTRA_CATEGORY_ID, category.getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_bravolor_activity_list"));
        // A missing extra falls back to 9999, the list of characters answered right.
        categoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, 9999);
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(this);
        ArrayList<BranetoModel> list = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : db.getStudyHashMap().entrySet()) {
            // For 9999 the test is value == true, so right answers are kept. For 10000, or any
            // other id, it is value == false, so wrong answers are kept.
            BranetoModel model = entry.getValue() == (categoryId == 9999) ? db.getData(entry.getKey()) : null;
            // Ids whose data can't be loaded are dropped. The list follows the map's iteration
            // order.
            if (model != null) list.add(model);
        }
        RecyclerView recyclerView = findViewById(RManager.getID(this, "rv_bravolor_list"));
        recyclerView.setAdapter(new BranetoListAdapter(this, list, recyclerView));
    }
}
