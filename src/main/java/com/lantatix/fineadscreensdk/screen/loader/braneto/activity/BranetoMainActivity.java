/*
 * Builds the character list from one of two sources, chosen by the display-mode extra, and hands
 * it to a list adapter. It also wires the search and quiz buttons and the side drawer. The mode
 * string is read once in onCreate and also passed to MainDrawerController, which can read it back
 * through getDispalyMode. Switching modes never changes the list in place: goToMainActivity and
 * goToBookMarkActivity start a fresh instance with the other mode and finish this one, so onCreate
 * rebuilds everything.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Map;

import app.braneto.adapter.BranetoListAdapter;
import app.ui2.MainDrawerController;
import s1.BranetoStudyProvider;

/**
 * The characters of the Thousand Character Classic: in "main" mode the display list in its order,
 * in "bookmark" mode the bookmarked ones; the search and the quiz open from here, the side menu
 * (MainDrawerController) leads to the other lists, the purchase, the invitation and the settings.
 */
public class BranetoMainActivity extends AppCompatActivity {
    /**
     * Intent key for the mode; this class uses the values "main" and "bookmark", and any other
     * value falls to the display-list branch.
     */
    public static final String EXTRA_DISPLAY_MODE = "display_mode";

    public String displayMode = "main";
    public ArrayList<BranetoModel> list = new ArrayList<>();
    public MainDrawerController drawerController;

    public static Intent getIntent(Context context, String displayMode) {
        // FLAG_ACTIVITY_NEW_TASK lets the call work from a context that is not an activity.
        return new Intent(context, BranetoMainActivity.class).putExtra(EXTRA_DISPLAY_MODE, displayMode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_braneto_activity_main"));
        // A missing extra keeps the "main" default instead of setting displayMode to null, which
        // matters because the drawer controller receives it below.
        if (getIntent().getStringExtra(EXTRA_DISPLAY_MODE) != null) displayMode = getIntent().getStringExtra(EXTRA_DISPLAY_MODE);
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(this);
        if ("bookmark".equals(displayMode)) {
            // Only entries whose value is true count as bookmarks; false entries and ids for which
            // getData returns null are skipped, and the list follows the map's iteration order.
            for (Map.Entry<Integer, Boolean> entry : db.getBookmarkHashMap().entrySet()) {
                BranetoModel model = entry.getValue() ? db.getData(entry.getKey()) : null;
                if (model != null) list.add(model);
            }
        } else {
            list.addAll(db.getDisplayList());
        }
        RecyclerView recyclerView = findViewById(RManager.getID(this, "rv_braneto_main"));
        recyclerView.setAdapter(new BranetoListAdapter(this, list, recyclerView));
        findViewById(RManager.getID(this, "bt_braneto_main_search")).setOnClickListener(view -> startActivity(new Intent(this, BranetoSearchActivity.class)));
        findViewById(RManager.getID(this, "bt_braneto_main_study")).setOnClickListener(view -> startActivity(new Intent(this, BranetoStudyActivity.class)));
        DrawerLayout drawer = findViewById(RManager.getID(this, "dl_braneto_main"));
        Toolbar toolbar = findViewById(RManager.getID(this, "tb_braneto_main"));
        // The toggle ties the toolbar's button to the drawer; MainDrawerController receives it
        // together with the mode.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                RManager.getStringID(this, "fassdk_drawer_open"), RManager.getStringID(this, "fassdk_drawer_close"));
        drawerController = new MainDrawerController(this, drawer, findViewById(RManager.getID(this, "elv_braneto_drawer")), toggle, displayMode);
    }

    public void goToMainActivity() {
        // Uses the static getIntent(Context, String), not Activity.getIntent(), so the new
        // instance starts in main mode; finish() takes this one off the back stack.
        startActivity(getIntent(this, "main"));
        finish();
    }

    public void goToBookMarkActivity() {
        startActivity(getIntent(this, "bookmark"));
        finish();
    }

    public String getDispalyMode() {
        return displayMode;
    }
}
