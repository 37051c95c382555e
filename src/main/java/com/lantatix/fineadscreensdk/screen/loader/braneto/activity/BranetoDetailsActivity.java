package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import s1.BranetoStudyProvider;

/**
 * One character in full with its bookmark; the arrows page through the list it was opened from,
 * or through the display list. Opened from a search, the searched words are marked.
 */
public class BranetoDetailsActivity extends AppCompatActivity {
    public static final String EXTRA_MODEL = "braneto_model";
    public static final String EXTRA_LIST = "braneto_list";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_FIND_TEXT = "find_text";
    public static final String EXTRA_SINGLE = "single";

    public ArrayList<BranetoModel> list;
    public int position;
    public String findText;
    public TextView hanjaView, meansView, exampleView;
    public ImageView arrowLeftView, arrowRightView;
    public CheckBox bookmarkCheckBox;

    public static void startActivity(Context context, BranetoModel model, ArrayList<BranetoModel> list, int position, boolean single, boolean useList) {
        startActivity(context, model, list, position, null, single, useList);
    }

    public static void startActivity(Context context, BranetoModel model, ArrayList<BranetoModel> list, int position, String findText, boolean single, boolean useList) {
        Intent intent = new Intent(context, BranetoDetailsActivity.class);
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
        setContentView(RManager.getLayoutID(this, "fassdk_braneto_activity_details"));
        list = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (getIntent().getBooleanExtra(EXTRA_SINGLE, false)) {
            list = new ArrayList<>();
            list.add(getIntent().getParcelableExtra(EXTRA_MODEL));
            position = 0;
        } else if (list == null) {
            list = new ArrayList<>();
            BranetoStudyProvider db = BranetoStudyProvider.getInstance(this);
            for (int i = 0, size = db.getListSize(); i < size; i++) list.add(db.getData(db.getIdFromPosition(i)));
        }
        findText = getIntent().getStringExtra(EXTRA_FIND_TEXT);
        hanjaView = findViewById(RManager.getID(this, "tv_braneto_details_hanja"));
        meansView = findViewById(RManager.getID(this, "tv_braneto_details_means"));
        exampleView = findViewById(RManager.getID(this, "tv_braneto_details_example"));
        bookmarkCheckBox = findViewById(RManager.getID(this, "cb_braneto_details_bookmark"));
        arrowLeftView = findViewById(RManager.getID(this, "iv_braneto_details_arrow_left"));
        arrowRightView = findViewById(RManager.getID(this, "iv_braneto_details_arrow_right"));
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
        BranetoModel model = list.get(position);
        hanjaView.setText(model.getHanja());
        TextHelper.findText(meansView, model.getMeans() + " " + model.getSound(), findText, 0xFFFFE1A9, true);
        TextHelper.findText(exampleView, model.getExample() + " (" + model.getExample_sound() + ")\n" + model.getExample_means(), findText, 0xFFFFE1A9, true);
        BranetoStudyProvider.getInstance(this).loadBookmark(bookmarkCheckBox, model.getId());
        arrowLeftView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        arrowRightView.setVisibility(position < list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
