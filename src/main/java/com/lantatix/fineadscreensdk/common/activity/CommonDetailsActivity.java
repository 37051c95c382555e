/*
 * Base for a details screen. A subclass lays out its views, then calls openList with its id
 * prefix. openList takes the list to page through and the start position from the intent, and
 * wires the arrows. show then binds the item at position and hides the arrow at either end. After
 * that, position changes only through moveItem.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.util.RManager;

import java.util.ArrayList;

/**
 * Base of a study content's details screen: one item at a time with its bookmark; the arrows page
 * through the item alone (from a notification), the list it was opened from, or the display list.
 * Opened from a search, the searched words are marked.
 */
public abstract class CommonDetailsActivity<M extends Parcelable> extends AppCompatActivity {
    public static final String EXTRA_MODEL = "model";
    public static final String EXTRA_LIST = "list";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_FIND_TEXT = "find_text";
    public static final String EXTRA_SINGLE = "single";

    public ArrayList<M> list;
    public int position;
    public String findText;
    public ImageView arrowLeftView, arrowRightView;
    public CheckBox bookmarkCheckBox;

    /**
     * With useList false the list is left out, so the screen falls back to getDisplayList. When
     * included, the list is copied into a new ArrayList for the extra. NEW_TASK lets callers start
     * the screen from a context that is not an activity.
     */
    public static Intent getIntent(Context context, Class<?> screen, Parcelable model, ArrayList<? extends Parcelable> list, int position, String findText, boolean single, boolean useList) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_MODEL, model);
        if (list != null && useList) intent.putParcelableArrayListExtra(EXTRA_LIST, new ArrayList<Parcelable>(list));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_FIND_TEXT, findText);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The content's display list, when no list was handed in. */
    public abstract ArrayList<M> getDisplayList();

    /** Shows an item in the screen's own views. */
    public abstract void bind(M model);

    /** Reads what the screen was opened with; its views are named "<prefix>_details_...". */
    public final void openList(String prefix) {
        list = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Single mode wins over any list passed in: the list becomes just the model, at position
        // 0.
        if (getIntent().getBooleanExtra(EXTRA_SINGLE, false)) {
            list = new ArrayList<>();
            list.add(getIntent().getParcelableExtra(EXTRA_MODEL));
            position = 0;
        } else if (list == null) {
            list = getDisplayList();
        }
        findText = getIntent().getStringExtra(EXTRA_FIND_TEXT);
        // View ids are built from the prefix; prefix "word" gives cb_word_details_bookmark. The
        // bookmark box is only looked up here; subclasses handle it.
        bookmarkCheckBox = findViewById(RManager.getID(this, "cb_" + prefix + "_details_bookmark"));
        arrowLeftView = findViewById(RManager.getID(this, "iv_" + prefix + "_details_arrow_left"));
        arrowRightView = findViewById(RManager.getID(this, "iv_" + prefix + "_details_arrow_right"));
        // The lambdas read position when clicked, so they follow later moves.
        arrowLeftView.setOnClickListener(view -> moveItem(position - 1));
        arrowRightView.setOnClickListener(view -> moveItem(position + 1));
        show();
    }

    public void moveItem(int newPosition) {
        // Moves past either end are ignored; in a 5-item list, 5 and -1 do nothing.
        if (newPosition < 0 || newPosition >= list.size()) return;
        position = newPosition;
        show();
    }

    private void show() {
        bind(list.get(position));
        // INVISIBLE keeps the arrow's space, so the layout does not shift at the ends.
        arrowLeftView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        arrowRightView.setVisibility(position < list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
