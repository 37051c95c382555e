/*
 * Shows a single character's details and leaves paging through the list to the common details
 * screen. onCreate looks up the three text views, then openList takes over, with getDisplayList
 * supplying the list. bind fills the views for one model, highlights findText in both text blocks,
 * and loads the bookmark state.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.common.activity.CommonDetailsActivity;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import s1.BranetoStudyProvider;

/**
 * One character in full: the character, its meaning and reading, its example word.
 */
public class BranetoDetailsActivity extends CommonDetailsActivity<BranetoModel> {
    /**
     * Looked up once in onCreate and filled by bind for each model.
     */
    public TextView hanjaView, meansView, exampleView;

    /**
     * Passes null as findText.
     */
    public static void startActivity(Context context, BranetoModel model, ArrayList<BranetoModel> list, int position, boolean single, boolean useList) {
        startActivity(context, model, list, position, null, single, useList);
    }

    public static void startActivity(Context context, BranetoModel model, ArrayList<BranetoModel> list, int position, String findText, boolean single, boolean useList) {
        context.startActivity(getIntent(context, BranetoDetailsActivity.class, model, list, position, findText, single, useList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views below can be found.
        setContentView(RManager.getLayoutID(this, "fassdk_braneto_activity_details"));
        hanjaView = findViewById(RManager.getID(this, "tv_braneto_details_hanja"));
        meansView = findViewById(RManager.getID(this, "tv_braneto_details_means"));
        exampleView = findViewById(RManager.getID(this, "tv_braneto_details_example"));
        // The views are already found at this point, so they are ready whenever bind runs.
        openList("braneto");
    }

    @Override
    public ArrayList<BranetoModel> getDisplayList() {
        // Returns the same display list that the provider serves elsewhere.
        return BranetoStudyProvider.getInstance(this).getDisplayList();
    }

    @Override
    public void bind(BranetoModel model) {
        hanjaView.setText(model.getHanja());
        // Shows "means sound" with findText highlighted in the opaque ARGB colour 0xFFFFE1A9.
        TextHelper.findText(meansView, model.getMeans() + " " + model.getSound(), findText, 0xFFFFE1A9, true);
        // Shows "example (example sound)" on the first line and the example's meaning on the
        // second, highlighted the same way.
        TextHelper.findText(exampleView, model.getExample() + " (" + model.getExample_sound() + ")\n" + model.getExample_means(), findText, 0xFFFFE1A9, true);
        // Sets bookmarkCheckBox from the provider's stored bookmark for this id.
        BranetoStudyProvider.getInstance(this).loadBookmark(bookmarkCheckBox, model.getId());
    }
}
