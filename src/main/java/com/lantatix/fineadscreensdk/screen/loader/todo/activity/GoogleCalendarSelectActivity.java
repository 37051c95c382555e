package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import app.adapter.AccountListAdapter;
import database.SettingsDatabase;
import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

import app.util.CalendarHelper;
import manager.TodoManager;

import java.util.ArrayList;

public class GoogleCalendarSelectActivity
extends AppCompatActivity
{
    public Context context;

    public RecyclerView accountList;
    public AccountListAdapter accountAdapter;
    public TodoManager settings;
    public SwitchCompat showSwitch;

    /**
     * Does nothing; it is attached as the dialog body's click listener so that view takes its own
     * taps.
     */
    public static void onDialogViewClicked(View view) {
    }

    /**
     * If the font manager throws, the error is logged and the views keep their current font; a
     * null typeface also leaves them unchanged.
     */
    private void applyTypeface(View parent) {
        try {
            Typeface targetTypeface = FineFontManager.getInstance(this.context).getCurrentTypface();
            if (targetTypeface != null) {
                GraphicsUtil.setTypepace(parent, targetTypeface);
            }
        }
        catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Called from the permission callback; every field used by the handlers below stays null until
     * this runs.
     */
    public static void initAfterPermission(GoogleCalendarSelectActivity activity) {
        activity.initViews();
    }

    /**
     * The permission lint is suppressed because the calendar accounts are only read on the granted
     * path of the check in onCreate.
     */
    @SuppressLint(value={"MissingPermission"})
    public final void initViews() {
        this.settings = TodoManager.getInstance(this.context);
        this.showSwitch = (SwitchCompat)this.findViewById(RManager.getID(this.context, "switch_google_calendar_show"));
        this.accountList = (RecyclerView)this.findViewById(RManager.getID(this.context, "Recycler_google_calendar_list"));
        this.showSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> this.onShowSwitchChanged(buttonView, isChecked));
        this.accountAdapter = new AccountListAdapter(this.context);
        this.accountList.setAdapter(this.accountAdapter);
        // Defaults to on: a missing value or a parse failure leaves the switch checked; any
        // nonzero integer such as "1" or "2" means on, "0" means off, and text like "true" throws,
        // is logged and stays on.
        boolean showCalendar = true;
        try {
            Object tmpShowCalendar = TodoManager.getInstance(this.context).getSettingValue("isCalendarShow");
            if (tmpShowCalendar != null) {
                showCalendar = 0 != Integer.parseInt(tmpShowCalendar.toString());
            }
        }
        catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // The listener is already attached, so a state change here also calls updateEnabledState;
        // the explicit call below covers the case where the switch was already in this state.
        this.showSwitch.setChecked(showCalendar);
        this.updateEnabledState(showCalendar);
        // A null or empty result leaves the adapter without data, so the list stays empty.
        ArrayList<String> accountList = CalendarHelper.getCalendarAccountList(this.context);
        if (!(accountList == null || accountList.isEmpty())) {
            this.accountAdapter.setListData(accountList);
        }
        this.findViewById(RManager.getID(this.context, "btn_select_dialog_confirm")).setOnClickListener(view -> this.onConfirmClicked(view));
        this.findViewById(RManager.getID(this.context, "btn_select_dialog_cancel")).setOnClickListener(view -> this.onCancelClicked(view));
        this.findViewById(RManager.getID(this.context, "ll_todo_select_dialog_view")).setOnClickListener(view -> GoogleCalendarSelectActivity.onDialogViewClicked(view));
        this.findViewById(RManager.getID(this.context, "ll_dialog_outside_layout")).setOnClickListener(view -> this.onOutsideClicked(view));
    }

    private void onShowSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        this.updateEnabledState(isChecked);
    }

    /**
     * Opacity 1.0 when on and 0.3 when off; the adapter's checkboxes are toggled along with the
     * list so they follow the switch.
     */
    public final void updateEnabledState(boolean isChecked) {

        if (isChecked) {
            this.accountList.setAlpha(1.0f);
        } else {
            this.accountList.setAlpha(0.3f);
        }
        this.accountList.setEnabled(isChecked);
        this.accountAdapter.setCheckboxEnabled(isChecked);
    }

    /**
     * With the switch on, an account must be selected: if none is, a toast shows and nothing is
     * saved or closed. With it off, only isCalendarShow=0 is written and the stored account name
     * is left as it is.
     */
    private void onConfirmClicked(View view) {
        ContentValues values = new ContentValues();
        if (this.showSwitch.isChecked()) {
            String accountName = this.accountAdapter.getCheckAccountList();
            if (TextUtils.isEmpty(accountName)) {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.context, RManager.getStringID(this.context, "fassdk_todo_dialog_select_toast_text1"), 1).show();
                return;
            }
            values.put("isCalendarShow", Integer.valueOf(1));
            values.put("googleAccountName", accountName);
            this.settings.updateSetting(values);
            try {
                // An analytics failure is logged and does not undo the saved setting.
                FirebaseAnalyticsHelper.getInstance(this.context).writeLog("SETTING_CALENDAR_SHOW_ON");
            }
            catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            values.put("isCalendarShow", Integer.valueOf(0));
            this.settings.updateSetting(values);
            try {
                FirebaseAnalyticsHelper.getInstance(this.context).writeLog("SETTING_CALENDAR_SHOW_OFF");
            }
            catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        // Runs after the settings update so the notification is rebuilt from the new values.
        TNotificationManager.updateNotification(this.context);
        this.finish();
    }

    private void onCancelClicked(View view) {
        this.finish();
    }

    private void onOutsideClicked(View view) {
        this.finish();
    }

    /**
     * Flag 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which allows launching from a non-activity
     * context; the explicit class decides the target, and a missing activity entry is logged
     * instead of thrown.
     */
    public static void startActivity(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setClass(context, GoogleCalendarSelectActivity.class);
            intent.addFlags(0x10000000);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionbar = this.getSupportActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }

        // Must be set before the RManager lookups and the font code below, which all read this
        // field.
        this.context = this;

        boolean isDarkTheme = false;
        try {
            isDarkTheme = SettingsDatabase.getDatabase(this).isDarkTheme();
        }
        catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // The theme is set before the layout is inflated so its attributes apply; a database
        // failure falls back to the light style.
        int themeId = isDarkTheme ? RManager.r(this, "style", "FirstScreenTheme.DarkMode") : RManager.r(this, "style", "FirstScreenTheme.LightMode");
        this.setTheme(themeId);

        View rootLayout = RManager.getLayout(this.context, "fassdk_todo_activity_google_calendar_select");
        // Posting defers the font change until the view is attached and laid out.
        rootLayout.post(() -> this.applyTypeface(rootLayout));
        this.setContentView(rootLayout);

        new PermissionChecker(this.context).doCheck("GROUP_TODO_PERMISSION", new PermissionCallback()
        {

            @Override
            public void onPermissionDenied(boolean isNeverAsk) {
                GoogleCalendarSelectActivity.this.finish();
            }

            @Override
            public void onPermissionGranted() {
                GoogleCalendarSelectActivity.initAfterPermission(GoogleCalendarSelectActivity.this);
            }
        });
    }



}
