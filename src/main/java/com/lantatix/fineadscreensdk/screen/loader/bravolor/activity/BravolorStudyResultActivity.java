/*
 * Lists every id in the provider's study map that still has data, in the map's iteration order. It
 * uses the same adapter and layout as the content list.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonStudyResultActivity;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Map;

import app.bravolor.list.BravolorListAdapter;
import bravolor.BravolorStudyProvider;

/**
 * The items the user answered in a quiz; the list marks the wrong ones.
 */
public class BravolorStudyResultActivity extends CommonStudyResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_bravolor_activity_list"));
        BravolorStudyProvider provider = BravolorStudyProvider.getInstance(this);
        ArrayList<BravolorModel> list = new ArrayList<>();
        // Only the keys are used; the values are never read here, so right and wrong answers both
        // appear.
        for (Map.Entry<Integer, Boolean> entry : provider.getStudyHashMap().entrySet()) {
            BravolorModel model = provider.getData(entry.getKey());
            if (model != null) list.add(model);
        }
        RecyclerView recyclerView = findViewById(RManager.getID(this, "rv_bravolor_list"));
        recyclerView.setAdapter(new BravolorListAdapter(this, list, recyclerView));
    }
}
