package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import bravolor.BravolorHelper;
import bravolor.BravolorStudyProvider;

/**
 * One item of the app's content in full, with its bookmark; the arrows page through the list it
 * was opened from, or through the display list. Opened from a search, the searched words are marked.
 */
public class BravolorDetailsActivity extends AppCompatActivity {
    public static final String EXTRA_MODEL = "bravolor_model";
    public static final String EXTRA_LIST = "bravolor_list";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_FIND_TEXT = "find_text";
    public static final String EXTRA_SINGLE = "single";

    public ArrayList<BravolorModel> list;
    public int position;
    public String findText;
    public TextView titleView, subTitleView, explainView;
    public ImageView arrowLeftView, arrowRightView;
    public CheckBox bookmarkCheckBox;

    public static void startActivity(Context context, BravolorModel model, ArrayList<BravolorModel> list, int position, boolean single, boolean useList) {
        startActivity(context, model, list, position, null, single, useList);
    }

    public static void startActivity(Context context, BravolorModel model, ArrayList<BravolorModel> list, int position, String findText, boolean single, boolean useList) {
        Intent intent = new Intent(context, BravolorDetailsActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        if (list != null && useList) intent.putParcelableArrayListExtra(EXTRA_LIST, list);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_FIND_TEXT, findText);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_bravolor_activity_details"));
        list = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (getIntent().getBooleanExtra(EXTRA_SINGLE, false)) {
            list = new ArrayList<>();
            list.add(getIntent().getParcelableExtra(EXTRA_MODEL));
            position = 0;
        } else if (list == null) {
            list = new ArrayList<>();
            BravolorStudyProvider provider = BravolorStudyProvider.getInstance(this);
            for (int i = 0, size = provider.getListSize(); i < size; i++) list.add(provider.getData(provider.getIdFromPosition(i)));
        }
        findText = getIntent().getStringExtra(EXTRA_FIND_TEXT);
        titleView = findViewById(RManager.getID(this, "tv_bravolor_details_title"));
        subTitleView = findViewById(RManager.getID(this, "tv_bravolor_details_subtitle"));
        explainView = findViewById(RManager.getID(this, "tv_bravolor_details_explain"));
        bookmarkCheckBox = findViewById(RManager.getID(this, "cb_bravolor_details_bookmark"));
        arrowLeftView = findViewById(RManager.getID(this, "iv_bravolor_details_arrow_left"));
        arrowRightView = findViewById(RManager.getID(this, "iv_bravolor_details_arrow_right"));
        arrowLeftView.setOnClickListener(view -> moveItem(position - 1));
        arrowRightView.setOnClickListener(view -> moveItem(position + 1));
        bind();
    }

    public void moveItem(int newPosition) {
        if (newPosition < 0 || newPosition >= list.size()) return;
        position = newPosition;
        bind();
    }

    public final void bind() {
        BravolorModel model = list.get(position);
        TextHelper.findText(titleView, model.getTitle(), findText, 0xFFE1D6FA, true);
        subTitleView.setText(model.getSubTitle());
        subTitleView.setVisibility(model.getSubTitle() == null ? View.GONE : View.VISIBLE);
        TextHelper.findText(explainView, BravolorHelper.getExplain(model).toString(), findText, 0xFF604B8C, false);
        BravolorStudyProvider.getInstance(this).loadBookmark(bookmarkCheckBox, model.getId());
        arrowLeftView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        arrowRightView.setVisibility(position < list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
