/*
 * Builds the setting rows into one vertical list of five sections in TAB order. The list is
 * rebuilt on every resume, so switches and summaries show what was saved elsewhere, for example
 * after the lock screen returns. Each section's first row is kept in sections so the starting tab
 * can scroll to it. Rows come as CustomSettingItem lists from the configurator, from this class
 * and from the current category's loader; a missing source gives an empty section.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;

import category.CategoryManager;
import database.SettingsDatabase;

/**
 * The lock screen's settings, in sections: the app's header rows (its configurator), the lock
 * screen switches and the screen lock, the current content's settings, its display settings, and
 * the app's common rows. The start's tab number scrolls to its section.
 */
public class ScreenSettingActivity extends Activity {
    public static final String EXTRA_TAB = "tab";
    public static final int TAB_HEADER = 0;
    public static final int TAB_SCREEN = 1;
    public static final int TAB_CONTENTS = 2;
    public static final int TAB_DISPLAY = 3;
    public static final int TAB_NORMAL = 4;

    private static final int REQ_SET_LOCK = 13424;

    private SettingsDatabase database;
    private LinearLayout list;
    /**
     * Indexed by the TAB constants; a slot is null when its section has no rows.
     */
    private final View[] sections = new View[5];

    public static Intent getStartActivityIntent(Context context) {
        return new Intent(context, ScreenSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void startActivity(Context context) {
        context.startActivity(getStartActivityIntent(context));
    }

    public static void startActivity(Context context, int tab) {
        context.startActivity(getStartActivityIntent(context).putExtra(EXTRA_TAB, tab));
    }

    /** Opened from the app's own main screen. */
    public static void startActivityViaMain(Context context) {
        startActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = SettingsDatabase.getDatabase(this);
        setContentView(RManager.getLayoutID(this, "fassdk_activity_setting"));
        list = findViewById(RManager.getID(this, "ll_setting_list"));
        findViewById(RManager.getID(this, "bt_back")).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindRows();
        final int tab = getIntent().getIntExtra(EXTRA_TAB, TAB_HEADER);
        final ScrollView scroll = findViewById(RManager.getID(this, "sv_setting"));
        // Tab 0 is already at the top, and out-of-range tabs or empty sections are skipped. The
        // scroll is posted so it runs after layout, when getTop gives a real offset. Because this
        // runs on every resume, coming back to the screen scrolls to the section again.
        if (tab > TAB_HEADER && tab < sections.length && sections[tab] != null) {
            scroll.post(() -> scroll.scrollTo(0, sections[tab].getTop()));
        }
    }

    private void bindRows() {
        // Clearing first keeps a rebuild from doubling the rows.
        list.removeAllViews();
        FineScreenConfigurator configurator = FineScreenConfigurator.getConfigurator(this);
        sections[TAB_HEADER] = addRows(configurator == null ? null : configurator.getHeaderSettingItem());
        sections[TAB_SCREEN] = addRows(getScreenRows());
        CategoryManager categoryManager = new CategoryManager(this);
        // The current category decides which loader supplies the content and display sections;
        // with no loader, both sections stay empty.
        ScreenContentsLoader loader = categoryManager.getScreenContentsLoader(categoryManager.getCurrentCategory());
        sections[TAB_CONTENTS] = addRows(loader == null ? null : loader.getContenstSetting());
        sections[TAB_DISPLAY] = addRows(loader == null ? null : loader.getContenstSettingForDisplay());
        sections[TAB_NORMAL] = addRows(configurator == null ? null : configurator.getNormalSettingItem());
    }

    private List<CustomSettingItem> getScreenRows() {
        ResourceLoader loader = ResourceLoader.createInstance(this);
        ArrayList<CustomSettingItem> rows = new ArrayList<CustomSettingItem>();
        rows.add(new CustomSettingItem(loader.getString("fassdk_str_firstscreen"), null, null, isChecked -> {
            // The setting is saved before the service is started, so the service, started again
            // after each change, can read the new value.
            database.enableLockScreen(isChecked);
            EnglishScreenService.startService(this);
        }, database.isLockScreenEnabled()));
        rows.add(new CustomSettingItem(loader.getString("fassdk_setting_notification"), null, null, isChecked -> {
            database.enableNotification(isChecked);
            EnglishScreenService.startService(this);
        }, database.isNotificationEnabled()));
        // A PIN counts only when the lock is enabled and its method is the password one. This one
        // flag chooses both the row summary and the lock screen's mode: 3 (change) or 0 (set up).
        boolean pin = database.isLockEnable() && database.getLockMethod() == Constants.LOCK_METHOD_PASSWORD;
        rows.add(new CustomSettingItem(loader.getString("fassdk_setting_lock"), loader.getString(pin ? "fassdk_setting_lock_pin" : "fassdk_setting_lock_none"),
                item -> ScreenSetLockActivity2.startAcitvityForResult(this, REQ_SET_LOCK, pin ? 3 : 0, false), null, false));
        return rows;
    }

    /** Adds one row per item; returns the first, where its section starts (null for none). */
    private View addRows(List<CustomSettingItem> items) {
        View first = null;
        // A null list returns null, and an empty list also returns null because first is never
        // set.
        if (items == null) return null;
        for (final CustomSettingItem item : items) {
            // An item can bring its own view; otherwise the shared row layout is filled in from
            // the item's fields.
            View row = item.mCustomSettingView;
            if (row == null) {
                row = RManager.getLayout(this, "fassdk_setting_item");
                ((TextView) row.findViewById(RManager.getID(this, "tv_title"))).setText(item.title);
                TextView summary = row.findViewById(RManager.getID(this, "tv_summary"));
                summary.setText(item.summary);
                // An empty or null summary hides its line, so the title stands alone.
                summary.setVisibility(TextUtils.isEmpty(item.summary) ? View.GONE : View.VISIBLE);
                ImageView icon = row.findViewById(RManager.getID(this, "iv_icon"));
                // Resource id 0 means no icon, and the image view is hidden.
                if (item.iconRcsID != 0) icon.setImageResource(item.iconRcsID);
                else icon.setVisibility(View.GONE);
                final CompoundButton check = row.findViewById(RManager.getID(this, "sw_check"));
                // The switch appears only for items with a change listener.
                check.setVisibility(item.changeListner == null ? View.GONE : View.VISIBLE);
                // The state is set before the listener is attached, so filling in the row doesn't
                // fire a change.
                check.setChecked(item.isChecked);
                check.setOnCheckedChangeListener((button, isChecked) -> {
                    item.isChecked = isChecked;
                    item.changeListner.OnCustomSettingChange(isChecked);
                });
                // A click listener takes priority; otherwise a row with a switch toggles it, which
                // runs the change listener, and a row with neither ignores taps.
                row.setOnClickListener(v -> {
                    if (item.clickListner != null) item.clickListner.onCustomSettingClick(item);
                    else if (item.changeListner != null) check.toggle();
                });
            } else if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            // A supplied view is first moved out of its old parent, because a view can have only
            // one parent and each resume re-adds the same view.
            list.addView(row);
            // For example, three items return the first of the three, which is the top of the
            // section.
            if (first == null) first = row;
        }
        return first;
    }

}
