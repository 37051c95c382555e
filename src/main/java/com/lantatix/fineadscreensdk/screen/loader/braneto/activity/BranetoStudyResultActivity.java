/*
 * Builds the result list from every id in the provider's study map, looked up through getData with
 * missing ids skipped. It shows them with the same list adapter and layout as the main character
 * screen.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonStudyResultActivity;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Map;

import app.braneto.adapter.BranetoListAdapter;
import s1.BranetoStudyProvider;

/**
 * The characters the user answered in a quiz; the list marks the wrong ones.
 */
public class BranetoStudyResultActivity extends CommonStudyResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_braneto_activity_main"));
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(this);
        ArrayList<BranetoModel> list = new ArrayList<>();
        // The map's values are not read here, so every studied id is listed whatever its result,
        // in the map's iteration order.
        for (Map.Entry<Integer, Boolean> entry : db.getStudyHashMap().entrySet()) {
            BranetoModel model = db.getData(entry.getKey());
            if (model != null) list.add(model);
        }
        RecyclerView recyclerView = findViewById(RManager.getID(this, "rv_braneto_main"));
        recyclerView.setAdapter(new BranetoListAdapter(this, list, recyclerView));
    }
}
