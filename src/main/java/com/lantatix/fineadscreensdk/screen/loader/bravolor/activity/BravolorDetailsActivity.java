/*
 * Plugs the app's content into the shared details screen. The base class builds the intent, keeps
 * the list and position, and drives bind for the item shown. This class supplies the layout, the
 * full display list and the binding. The two startActivity overloads differ only in the search
 * text; the shorter one passes null.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.common.activity.CommonDetailsActivity;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import bravolor.BravolorHelper;
import bravolor.BravolorStudyProvider;

/**
 * One item of the app's content in full: title, subtitle and explanation.
 */
public class BravolorDetailsActivity extends CommonDetailsActivity<BravolorModel> {
    public TextView titleView, subTitleView, explainView;

    public static void startActivity(Context context, BravolorModel model, ArrayList<BravolorModel> list, int position, boolean single, boolean useList) {
        startActivity(context, model, list, position, null, single, useList);
    }

    public static void startActivity(Context context, BravolorModel model, ArrayList<BravolorModel> list, int position, String findText, boolean single, boolean useList) {
        context.startActivity(getIntent(context, BravolorDetailsActivity.class, model, list, position, findText, single, useList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_bravolor_activity_details"));
        titleView = findViewById(RManager.getID(this, "tv_bravolor_details_title"));
        subTitleView = findViewById(RManager.getID(this, "tv_bravolor_details_subtitle"));
        explainView = findViewById(RManager.getID(this, "tv_bravolor_details_explain"));
        // The views above are assigned first because bind, which the base class drives, writes
        // into them.
        openList("bravolor");
    }

    @Override
    public ArrayList<BravolorModel> getDisplayList() {
        return BravolorStudyProvider.getInstance(this).getDisplayList();
    }

    @Override
    public void bind(BravolorModel model) {
        // Title and explanation both go through findText with the base class's search text, each
        // with its own colour and final flag.
        TextHelper.findText(titleView, model.getTitle(), findText, 0xFFE1D6FA, true);
        subTitleView.setText(model.getSubTitle());
        // A null subtitle hides its view so it leaves no empty gap.
        subTitleView.setVisibility(model.getSubTitle() == null ? View.GONE : View.VISIBLE);
        TextHelper.findText(explainView, BravolorHelper.getExplain(model).toString(), findText, 0xFF604B8C, false);
        // The bookmark box is reloaded for each bound item, so moving to another item shows that
        // item's own mark.
        BravolorStudyProvider.getInstance(this).loadBookmark(bookmarkCheckBox, model.getId());
    }
}
