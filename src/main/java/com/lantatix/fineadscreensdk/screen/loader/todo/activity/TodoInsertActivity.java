package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;

import app.model.TodoItem;

import todo.dialog.TodoRepeatDialog;
import todo.dialog.RepeatEndDialog;
import todo.dialog.CalendarDialog;
import todo.dialog.EmojiEditDialog;

import listener.DatePickerActionListener;

import manager.TodoManager;
import app.util.CalendarHelper;

import database.SettingsDatabase;

import weather2.ThemeColorManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * TodoInsert Activity
 */
public class TodoInsertActivity extends AppCompatActivity {
    /**
     * Holds the emoji editor most recently opened; a new instance replaces it on each open, and
     * its dismissal rebuilds the emoji row.
     */
    public EmojiEditDialog emojiEditDialog;
    public Context context;
    public ResourceLoader resourceLoader;
    public TodoManager todoManager;
    public TextView tabTodo;
    public TextView tabRepeat;
    public EditText titleEdit;
    public EditText memoEdit;
    public ImageView memoButton;
    public LinearLayout emojiContainer;
    public RadioGroup colorGroup;
    public TextView positiveButton;
    public View ddayLayout;
    public View repeatLayout;
    public SwitchCompat ddaySwitch;
    public TextView ddayDateView;
    public TextView ddayCountView;
    public TextView repeatCycleView;
    public TextView repeatCycleOptionView;
    public TextView repeatEndView;
    /**
     * D-day date parts, filled from a stored item or from the date picker. ddayMonth is zero-based
     * as in Calendar.MONTH, so it is written out plus one. All three at zero means no date has
     * been picked yet.
     */
    public int ddayYear;
    public int ddayMonth;
    public int ddayDay;
    /**
     * Repeat cycle code: 0 means no cycle, which keeps Save disabled in the repeat tab;
     * updateRepeatCycleLabel maps 1 to 4 to the daily, weekly, monthly and yearly labels.
     */
    public int repeatCycle;
    /**
     * Option text returned by the repeat dialogs. It is shown as is for cycle 2, passed through a
     * format string for cycle 3, and split on "-" into three parts for cycle 4.
     */
    public String repeatOption;
    /**
     * Repeat end time in epoch milliseconds; 0 means no end date. It is written by
     * updateRepeatEndLabel and reset to 0 whenever a new cycle is chosen.
     */
    public long repeatEndDate;
    /**
     * Number of repetitions chosen in the end dialog; 0 means no count limit.
     */
    public int repeatCount;
    /**
     * True while the repeat tab is shown. The tab click handlers set it, and both save paths use
     * it to decide whether repeat or D-day data is written.
     */
    public boolean isRepeatMode;
    /**
     * Non-null only when an existing item was loaded by key; onSubmitClick uses this to choose
     * between update and insert.
     */
    public TodoItem todoItem;
    /**
     * Stored text color of the to-do, as a resolved color int. Matching it against the seven named
     * color resources picks the radio button and the analytics label.
     */
    public int textColor;

    /**
     * Close
     */
    public final void close() {
        // Finishes first, then passes 0 for both transition animations so the screen closes
        // without animation.
        finish();

        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme chosen below must be set before the layout is inflated, so inflated views
        // resolve the right theme attributes.
        super.onCreate(savedInstanceState);
        // Dismiss the keyguard so the screen can be shown over the lock screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the keyguard is dismissed through KeyguardManager; older
            // versions use the window flag instead.
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                km.requestDismissKeyguard(this, null);
            }
        } else {
            if (getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The layout supplies its own tabs and buttons, so the support action bar is hidden.
            actionBar.hide();
        }

        this.context = this;
        this.resourceLoader = ResourceLoader.createInstance(this);
        // context is set before this call and before any dialog or theme lookup that reads it.
        this.todoManager = TodoManager.getInstance(context);

        // Check the dark theme setting and apply the matching theme.
        boolean isDarkMode = false;
        // If the settings lookup throws, isDarkMode stays false and the light theme is used.
        try {
            isDarkMode = SettingsDatabase.getDatabase(this).isDarkTheme();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (isDarkMode) {
            // Style ids are looked up by name at runtime through ResourceLoader rather than
            // through generated R fields.
            setTheme(resourceLoader.style.get("TodoTheme.DarkMode"));
        } else {
            setTheme(resourceLoader.style.get("TodoTheme.LightMode"));
        }

        // Set the status bar color to transparent
        CommonUtil.setStatusBarColor(this, Color.TRANSPARENT);

        // The layout is inflated by name, so every view id later is also resolved by name in
        // bindViews.
        View mainView = resourceLoader.inflateLayout(this, "fassdk_todo_activity_insert");
        if (mainView != null) {
            // Apply the current font once the view is posted
            mainView.post(new Runnable() {
                public void run() {
                    // The font is applied on a posted runnable, so it runs after the view
                    // hierarchy has been set as content.
                    applyTypeface(mainView);
                }
            });
        }
        setContentView(mainView);

        // @see getActivityResultIntent(Context context, long todoPrimaryKey)
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default of -1, like any negative key, means a new item. Only keys of 0 or more
            // trigger a load.
            long todoPrimaryKey = extras.getLong("todoEditPrimaryKey", -1);
            if (todoPrimaryKey > -1) {
                todoItem = todoManager.getRemainingTodoData(todoPrimaryKey);
            }
        }

        init();
    }

    /**
     * Bind views
     */
    public final void bindViews() {
        // Every view is looked up by its resource name. This must run before setListeners and
        // before any method that touches these fields, or they are still null.
        tabTodo = (TextView) resourceLoader.findViewById(this, "tv_tab_todo");
        tabRepeat = (TextView) resourceLoader.findViewById(this, "tv_tab_repeat");
        titleEdit = (EditText) resourceLoader.findViewById(this, "et_title");
        memoEdit = (EditText) resourceLoader.findViewById(this, "et_memo");
        memoButton = (ImageView) resourceLoader.findViewById(this, "iv_memo_btn");
        emojiContainer = (LinearLayout) resourceLoader.findViewById(this, "ll_emoji_container");
        colorGroup = (RadioGroup) resourceLoader.findViewById(this, "rg_color");
        positiveButton = (TextView) resourceLoader.findViewById(this, "tv_positive_btn");

        // D-day及び反復関連ビュー
        ddayLayout = resourceLoader.findViewById(this, "layout_dday");
        repeatLayout = resourceLoader.findViewById(this, "layout_repeat");
        ddaySwitch = (SwitchCompat) resourceLoader.findViewById(this, "switch_dday");
        ddayDateView = (TextView) resourceLoader.findViewById(this, "tv_dday_date");
        ddayCountView = (TextView) resourceLoader.findViewById(this, "tv_dday_count");
        repeatCycleView = (TextView) resourceLoader.findViewById(this, "tv_repeat_cycle");
        repeatCycleOptionView = (TextView) resourceLoader.findViewById(this, "tv_repeat_cycle_option");
        repeatEndView = (TextView) resourceLoader.findViewById(this, "tv_repeat_end");
    }

    /**
     * Set listeners
     */
    public final void setListeners() {
        // Each tab click switches layouts, sets isRepeatMode and re-checks the Save button.
        tabTodo.setOnClickListener(this::showTodoTab);
        tabRepeat.setOnClickListener(this::showRepeatTab);

        // TextWatcher for the title - activates/deactivates the Save button
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each title change re-evaluates Save, so the button follows the title and the
                // repeat-cycle rule as the user types.
                refreshSaveButton(TodoInsertActivity.this, s.toString());
            }
        });

        memoButton.setOnClickListener(this::toggleMemoField);
        
        // D-day及び反復関連リスナー
        ddaySwitch.setOnCheckedChangeListener(this::onDdaySwitchChanged);
        // Tapping either the count badge or the date label reopens the date picker to change an
        // already chosen date.
        ddayCountView.setOnClickListener(this::onDdayCountClick);
        ddayDateView.setOnClickListener(this::onDdayDateClick);

        // 反復サイクル選択リスナー
        repeatCycleView.setOnClickListener(this::openRepeatCycleDialog);

        // 反復オプション選択リスナー
        repeatCycleOptionView.setOnClickListener(this::openRepeatOptionDialog);

        // 反復終了日選択リスナー
        repeatEndView.setOnClickListener(this::openRepeatEndDialog);

        // Submit routes to insert or update; the cancel view is looked up here because no field
        // keeps it.
        positiveButton.setOnClickListener(this::onSubmitClick);
        View negativeButton = resourceLoader.findViewById(this, "tv_negative_btn");
        negativeButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * Initialize the view
     */
    public final void init() {
        // Views must be bound before listeners are set, and listeners must be set before
        // loadTodoData, because it relies on performClick and on the title watcher firing.
        bindViews();
        setListeners();

        // Set initial Save button state
        positiveButton.setEnabled(false);

        // Emoji button creation (fixed at 10 items)
        refreshEmojiButtons();

        // Color group setup
        setupColorGroup();

        // Populate if modifying an existing item
        if (todoItem != null) {
            loadTodoData();
        } else {
            // performClick runs showTodoTab, which clears isRepeatMode and recomputes Save for the
            // empty title.
            tabTodo.performClick();
        }
    }

    /**
     * Set up color group
     */
    public final void setupColorGroup() {
        // Default color is white
        textColor = resourceLoader.getColor("fassdk_todo_text_color_white");

        // Listen for color selection changes
        colorGroup.setOnCheckedChangeListener(this::onTextColorChecked);
    }

    /**
     * Load Todo data during edit
     */
    public final void loadTodoData() {
        // An item with an empty title fills nothing and clicks no tab, so the form keeps its
        // inflated state.
        String title = todoItem.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // Load repeat cycle, dday information
            repeatCycle = todoItem.getRepeatCycle();

            // A cycle of 0 means the item has no repeat, so it is shown in the D-day tab, with its
            // date if one is stored.
            if (repeatCycle == 0) {
                // dday tab
                tabTodo.performClick();

                String date = todoItem.getDdayDate();

                if (!TextUtils.isEmpty(date)) {
                    // set date
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Date convertedDate = dateFormat.parse(todoItem.getDdayDate());

                        if (convertedDate != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(convertedDate);

                            ddayYear = calendar.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, which matches how ddayMonth is used
                            // with Calendar.set elsewhere.
                            ddayMonth = calendar.get(Calendar.MONTH);
                            ddayDay = calendar.get(Calendar.DAY_OF_MONTH);
                            ddaySwitch.setChecked(true);
                            updateDdayLabel();
                        }

                    } catch (ParseException e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            } else {
                // repeat tab
                tabRepeat.performClick();

                repeatOption = todoItem.getRepeatOption();
                repeatEndDate = todoItem.getRepeatEndDate();
                repeatCount = todoItem.getCount();
                
                // repeatCycle was read above and repeatOption just now; both drive the cycle
                // label.
                updateRepeatCycleLabel();

                repeatEndView.setVisibility(View.VISIBLE);
                // With no end date and no count, the end row shows the default "no end" text in
                // the list title color.
                if (repeatEndDate <= 0L && repeatCount <= 0) {
                    repeatEndView.setText(resourceLoader.getString("fassdk_todo_insert_repeat_exit_text"));
                    int titleTextColor = ThemeColorManager.getInstance(context).getModeColor("fassdk_setting_list_title_text", "_dark");
                    if (titleTextColor != 0) {
                        repeatEndView.setTextColor(titleTextColor);
                    }
                } else {
                    // updateRepeatEndLabel also writes the passed date back into repeatEndDate,
                    // and it adds the count text when the count is above zero.
                    updateRepeatEndLabel(todoItem.getCount(), todoItem.getRepeatEndDate()); // 繰り返し終了日の表示を更新
                }
            }

            // Populate and apply title
            titleEdit.setText(title);
            try {
                // Moves the cursor to the end of the loaded title. A failure here is only logged,
                // so the rest of the form still loads.
                titleEdit.setSelection(title.length());
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // Memo
            String memo = todoItem.getMemo();
            if (!TextUtils.isEmpty(memo)) {
                // The click shows the memo field only because it is hidden at this point; the
                // toggle hides and clears it when it is visible.
                memoButton.performClick();
                memoEdit.setText(memo);
            }

            // COLOR
            textColor = todoItem.getTextColor();
            if (textColor == resourceLoader.getColor("fassdk_todo_text_color_white")) {
                // Clicking the radio child fires onTextColorChecked, which resolves the same color
                // again and tints the title.
                colorGroup.getChildAt(0).performClick();
            } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_pink")) {
                colorGroup.getChildAt(1).performClick();
            } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_orange")) {
                colorGroup.getChildAt(2).performClick();
            } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_yellow")) {
                colorGroup.getChildAt(3).performClick();
            } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_green")) {
                colorGroup.getChildAt(4).performClick();
            } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_blue")) {
                colorGroup.getChildAt(5).performClick();
            } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_purple")) {
                colorGroup.getChildAt(6).performClick();
            }
        }
    }

    /**
     * Update the Save button state
     * @param text Title text
     */
    public final void updateSaveButtonState(String text) {
        // The title is trimmed, so whitespace alone counts as empty; "  " disables Save.
        if (text.trim().length() > 0) {
            // In the repeat tab, saving needs a selected repeat cycle
            if (isRepeatMode && repeatCycle == 0) {
                positiveButton.setTextColor(ThemeColorManager.getInstance(context).getModeColor("fassdk_popup_sub_text_8", "_dark"));
                positiveButton.setEnabled(false);
            } else {
                // Enabled state uses the app theme color; both disabled branches use the
                // mode-dependent sub-text color.
                positiveButton.setTextColor(resourceLoader.getColor(context, "apps_theme_color"));
                positiveButton.setEnabled(true);
            }
        } else {
            positiveButton.setTextColor(ThemeColorManager.getInstance(context).getModeColor("fassdk_popup_sub_text_8", "_dark"));
            positiveButton.setEnabled(false);
        }
    }

    /**
     * Static entry point used by the title watcher's anonymous class; it only forwards to the
     * instance method.
     */
    public static void refreshSaveButton(TodoInsertActivity activity, String text) {
        activity.updateSaveButtonState(text);
    }

    /**
     * Toggle memo field visibility
     * @param view ImageView that was clicked
     */
    private void toggleMemoField(View view) {
        // isShown is false while the field is GONE, so that case takes the show branch.
        if (memoEdit.isShown()) {
            // Hide memo field and clear values
            memoEdit.setVisibility(View.GONE);
            // Hiding clears the text, so a memo that was hidden again is saved or compared as
            // empty.
            memoEdit.setText("");
            ImageView btnView = (ImageView) view;
            // A transparent filter leaves the icon with its own colors, undoing the theme tint set
            // when the memo is shown.
            btnView.setColorFilter(Color.TRANSPARENT);
        } else {
            // Change color to theme color
            ImageView btnView = (ImageView) view;
            btnView.setColorFilter(resourceLoader.getColor(context,"apps_theme_color"));

            // Show memo field
            memoEdit.setVisibility(View.VISIBLE);

            // Set focus
            memoEdit.requestFocus();
        }
    }

    /**
     * Create a Todo object with input values and save it
     */
    public final void saveNewTodo() {
        // Trimmed, and the method does nothing for an empty title; normally Save is already
        // disabled in that case.
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            // Title
            TodoItem newTodo = new TodoItem();
            newTodo.setTitle(title);

            // Memo
            String memo = memoEdit.getText().toString().trim();
            // The memo is stored trimmed, and an empty string is stored when the field is hidden
            // or blank.
            newTodo.setMemo(memo);

            // Check if the memo or title contains emoji
            if (containsEmoji(title) || containsEmoji(memo)) {
                try {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("USED_EMOJI");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            // Color
            newTodo.setTextColor(textColor);
            // Log how frequently each color is used.
            try {
                // The analytics label is picked by matching the chosen color against each named
                // resource; any exception is only logged, so logging never stops the save.
                if (textColor == resourceLoader.getColor("fassdk_todo_text_color_white")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "white");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_pink")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "pink");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_orange")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "orange");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_yellow")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "yellow");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_green")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "green");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_blue")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "blue");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_purple")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "purple");
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // Check the selected tab
            if (isRepeatMode) {
                // repeat tab
                if (repeatCycle != 0) {
                    newTodo.setRepeatCycle(repeatCycle);
                    newTodo.setRepeatOption(repeatOption);
                    newTodo.setRepeatEndDate(repeatEndDate);
                    newTodo.setCount(repeatCount);
                    try {
                        FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_REPEAT_MODE");
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            } else {
                // dday tab
                repeatCycle = 0;
                repeatOption = null;
                if (ddaySwitch.isChecked()) {
                    // Written unpadded with month plus one; a ddayMonth of 0 and a ddayDay of 5
                    // give "year-1-5", the format loadTodoData and updateExistingTodo expect.
                    newTodo.setDdayDate(ddayYear+"-"+(ddayMonth+1)+"-"+ddayDay);
                    try {
                        FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_DDAY_MODE");
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }

            // The item is inserted first and the notification refreshed afterwards, so the
            // notification can reflect the new item.
            todoManager.insertToDo(newTodo);
            TNotificationManager.updateNotification(context);

            // 有効なmemoがあれば書き込み
            if (!TextUtils.isEmpty(newTodo.getMemo())) {
                try {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("USED_MEMO");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            // A new item shows a toast and closes without setting a result code.
            Toast.makeText(context, resourceLoader.getString("fassdk_todo_toast_text1"), Toast.LENGTH_SHORT).show();

            close();
        }
    }

    /**
     * Changes todoItem fields based on current input values
     * and saves them if anything changed.
     */
    public final void updateExistingTodo() {
        // Stays false unless some compared field differs; only then is the item written.
        boolean isNeedUpdate = false;
        String title = titleEdit.getText().toString().trim();

        // Check title change
        if (!(title.equals(todoItem.getTitle()))) {
            todoItem.setTitle(title);
            isNeedUpdate = true;
        }

        // Check memo change
        String memo = memoEdit.getText().toString().trim();
        // A null stored memo never equals the trimmed field text, so such an item is always marked
        // changed here.
        if (!(memo.equals(todoItem.getMemo()))) {
            todoItem.setMemo(memo);
            isNeedUpdate = true;
        }
        // Check if the memo or title contains emoji
        if (isNeedUpdate && (containsEmoji(title) || containsEmoji(memo))) {
            try {
                FirebaseAnalyticsHelper.getInstance(context).writeLog("USED_EMOJI");
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Check color change
        if (textColor != todoItem.getTextColor()) {
            todoItem.setTextColor(textColor);
            isNeedUpdate = true;
            // Log how frequently each color is used.
            try {
                if (textColor == resourceLoader.getColor("fassdk_todo_text_color_white")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "white");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_pink")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "pink");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_orange")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "orange");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_yellow")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "yellow");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_green")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "green");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_blue")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "blue");
                } else if (textColor == resourceLoader.getColor("fassdk_todo_text_color_purple")) {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_TEXT_COLOR", "purple");
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Repeat option (daily, weekly, monthly, yearly) change
        if (repeatCycle != todoItem.getRepeatCycle()) {
            todoItem.setRepeatOption(repeatOption);
            todoItem.setRepeatCycle(repeatCycle);
            isNeedUpdate = true;
        }
        if (isRepeatMode) {
            // dday date value remove
            todoItem.setDdayDate(null);

            // repeat option
            if (TextUtils.isEmpty(repeatOption)) {
                if (!TextUtils.isEmpty(todoItem.getRepeatOption())) {
                    todoItem.setRepeatOption(repeatOption);
                    isNeedUpdate = true;
                }
            } else {
                if (TextUtils.isEmpty(todoItem.getRepeatOption()) || !todoItem.getRepeatOption().equals(repeatOption)) {
                    todoItem.setRepeatOption(repeatOption);
                    isNeedUpdate = true;
                }
            }

            // RepeatEndDate value
            if (todoItem.getRepeatEndDate() != repeatEndDate) {
                todoItem.setRepeatEndDate(repeatEndDate);
                isNeedUpdate = true;
            }

            // Repeat count value
            if (todoItem.getCount() != repeatCount) {
                todoItem.setCount(repeatCount);
                isNeedUpdate = true;
            }
        } else {
            // D-day tab: any repeat cycle still held in the form is dropped from the item.
            if (repeatCycle != 0) {
                todoItem.setRepeatCycle(0);
                isNeedUpdate = true;
            }

            // Reset repeat information
            todoItem.setRepeatOption(null);
            todoItem.setRepeatEndDate(0L);

            // DdayItem
            if (ddaySwitch.isChecked()) {
                // Convert date to string and check
                StringBuilder ddayStr = new StringBuilder();
                // Built in the same unpadded form as saveNewTodo, so the string comparison matches
                // a date stored by either path.
                ddayStr.append(ddayYear).append("-").append(ddayMonth + 1).append("-").append(ddayDay);
                if (!ddayStr.toString().equals(todoItem.getDdayDate())) {
                    todoItem.setDdayDate(ddayStr.toString());
                    isNeedUpdate = true;
                }
            } else {
                // Existing DDayItem value remove
                if (!TextUtils.isEmpty(todoItem.getDdayDate())) {
                    todoItem.setDdayDate(null);
                    isNeedUpdate = true;
                }
            }
        }

        // Update if needs update
        if (isNeedUpdate) {
            // On a failed update the screen stays open and shows no message.
            boolean result = todoManager.updateToDo(todoItem);

            if (result) {
                // Update notification
                TNotificationManager.updateNotification(context);

                Toast.makeText(context, resourceLoader.getString("fassdk_todo_toast_text2"), Toast.LENGTH_SHORT).show();
                // Mode analytics are logged only after a successful write.
                if (ddaySwitch.isChecked()) {
                    try {
                        FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_DDAY_MODE");
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                if (isRepeatMode) {
                    try {
                        FirebaseAnalyticsHelper.getInstance(context).writeLog("SELECT_REPEAT_MODE");
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                // 有効なmemoがあれば書き込み
                if (!TextUtils.isEmpty(todoItem.getMemo())) {
                    try {
                        FirebaseAnalyticsHelper.getInstance(context).writeLog("USED_MEMO");
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                // Result OK
                setResult(RESULT_OK);

                close();
            }
        } else {
            // Nothing differs from the loaded item, so the screen closes without writing.
            close();
        }
    }

    /**
     * Check whether the string contains emoji
     *
     * @param value Value to check
     * @return true if the value contains one of the listed emoji
     */
    public final boolean containsEmoji(String value) {
        // Null or empty input returns false. Otherwise the resource emoji array is loaded on every
        // call and scanned until the first contained entry is found.
        if (!TextUtils.isEmpty(value)) {
            List list = new ArrayList(Arrays.asList(context.getResources().getStringArray(resourceLoader.array.get("fassdk_todo_emoji_list"))));

            int listCount = list.size();
            for (int i = 0; i < listCount; i++) {
                String emoji = (String) list.get(i);
                if (value.contains(emoji)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reset label view for D-day
     */
    public final void updateDdayLabel() {
        try {
            // ddayMonth may be 0 for January, so only the year and day must be positive; all-zero
            // parts hide both labels.
            if (ddayYear > 0 && ddayMonth >= 0 && ddayDay > 0) {
                String datePattern;
                Calendar today = Calendar.getInstance();
                Calendar selectedDate = Calendar.getInstance();
                // selectedDate keeps the current time of day, so the gap to today is a near-whole
                // number of days.
                selectedDate.set(ddayYear, ddayMonth, ddayDay);

                // Dates in the current year omit the year; other years use a two-digit year.
                if (ddayYear == today.get(Calendar.YEAR)) {
                    datePattern = "MMdd";
                } else {
                    datePattern = "yyMMdd";
                }

                // The millisecond gap is divided by 86,400,000 and rounded to the nearest whole
                // day, so a gap of 0 days shows "-Day".
                // Today's calendar keeps the current time of day, while the selected date also
                // carries the current time, so fractions come only from clock drift between the
                // two getInstance calls or from a daylight-saving change.
                long diffDay = Math.round((selectedDate.getTimeInMillis() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
                String ddayText;
                // A future date shows a minus count: three days ahead becomes "-3". Today shows
                // "-Day", and two days past becomes "+2".
                if (diffDay > 0) {
                    ddayText = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "-" + diffDay);
                } else if (diffDay == 0) {
                    ddayText = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "-Day");
                } else {
                    ddayText = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "+" + Math.abs(diffDay));
                }

                // The date label is formatted by CalendarHelper with the chosen pattern.
                ddayDateView.setText(CalendarHelper.getDatePatternText(selectedDate.getTime(), datePattern));
                ddayCountView.setText(ddayText);

                ddayDateView.setVisibility(View.VISIBLE);
                ddayCountView.setVisibility(View.VISIBLE);
            } else {
                ddayDateView.setVisibility(View.GONE);
                ddayCountView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure hides both labels, leaving the D-day row blank rather than half filled.
            LogUtil.printStackTrace(e);
            ddayDateView.setVisibility(View.GONE);
            ddayCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Switch to the D-day tab
     *
     * @param view View
     */
    private void showTodoTab(View view) {
        // The D-day layout is shown and the repeat layout hidden, but the repeat fields keep their
        // values until save or update reads isRepeatMode.
        tabTodo.setSelected(true);
        tabRepeat.setSelected(false);
        ddayLayout.setVisibility(View.VISIBLE);
        repeatLayout.setVisibility(View.GONE);
        isRepeatMode = false;

        // Update the Save button state
        updateSaveButtonState(titleEdit.getText().toString());
    }

    /**
     * Switch to the repeat tab
     *
     * @param view View
     */
    private void showRepeatTab(View view) {
        // The repeat layout is shown and Save is recomputed, which disables it while no cycle is
        // chosen.
        tabTodo.setSelected(false);
        tabRepeat.setSelected(true);
        ddayLayout.setVisibility(View.GONE);
        repeatLayout.setVisibility(View.VISIBLE);
        isRepeatMode = true;

        // Update the Save button state
        updateSaveButtonState(titleEdit.getText().toString());
    }

    /**
     * D-day switch changed listener
     *
     * @param buttonView Switch button
     * @param isChecked  Whether checked
     */
    private void onDdaySwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // A new item always opens the picker; an edited item opens it only when no date was
        // stored.
        if (isChecked) {
            // If creating new todo
            if (todoItem == null) {
                showDatePicker();
            } else {
                // Pick a date if none was set before
                if (ddayYear == 0 && ddayMonth == 0 && ddayDay == 0) {
                    showDatePicker();
                } else {
                    updateDdayLabel();
                }
            }
        } else {
            // When switch turns off, hide the D-day labels
            ddayDateView.setVisibility(View.GONE);
            ddayCountView.setVisibility(View.GONE);
        }
    }

    /**
     * D-day count click listener
     *
     * @param view View
     */
    private void onDdayCountClick(View view) {
        showDatePicker();
    }

    /**
     * D-day date click listener
     *
     * @param view View
     */
    private void onDdayDateClick(View view) {
        showDatePicker();
    }

    /**
     * Show DatePicker
     */
    public final void showDatePicker() {
        try {
            // 기본값 설정 (DatePicker 호출 전에 설정)
            Calendar cal = Calendar.getInstance();
            // With no chosen date, the picker opens on today.
            if (ddayYear > 0 && ddayMonth >= 0 && ddayDay > 0) {
                // 기존 선택된 날짜가 있으면 해당 날짜로 설정
                cal.set(ddayYear, ddayMonth, ddayDay);
            }

            // The picker gets a zero-based month, matching Calendar.MONTH.
            CalendarDialog calendarDialog = new CalendarDialog(context, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0);
            calendarDialog.setOnDialogActionListener(new DatePickerActionListener() {
                @Override
                public void onCancel() {
                    // Turn the switch off if no D-day is shown yet
                    if (!ddayCountView.isShown()) {
                        ddaySwitch.setChecked(false);
                    }
                }

                @Override
                public void onConfirm(int year, int month, int day) {
                    // The picked values are stored as given and later used with Calendar.set, so
                    // the month is treated as zero-based.
                    ddayYear = year;
                    ddayMonth = month;
                    ddayDay = day;

                    updateDdayLabel();
                }
            });

            // Any exception while building or showing the dialog is only logged, and the switch
            // state is left as it was.
            calendarDialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Behavior when the Submit button is clicked
     *
     * @param view
     */
    private void onSubmitClick(View view) {
        // The choice rests only on whether an item was loaded at creation.
        if (todoItem == null) {
            // If no Todo object, add a new todo
            saveNewTodo();
        } else {
            // If there is a Todo object, update the info
            updateExistingTodo();
        }
    }

    /**
     * Behavior when the Cancel button is clicked
     *
     * @param view
     */
    private void onCancelClick(View view) {
        // Cancel discards all input without saving.
        close();
    }

    /**
     * Behavior when back button is pressed
     */
    @Override
    public void onBackPressed() {
        // close is also called so the exit uses no transition animation.
        super.onBackPressed();
        close();
    }

    public static Intent getActivityResultIntent(Context context, long todoPrimaryKey) {
        // Builds an Intent without task flags, for launching from an existing Activity; the caller
        // starts it.
        Intent intent = null;

        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, TodoInsertActivity.class);

            // A negative key omits the extra, so the screen opens as a new-item form.
            if (todoPrimaryKey >= 0) {
                intent.putExtra("todoEditPrimaryKey", todoPrimaryKey);
            }
        } catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
            intent = null;
        }

        return intent;
    }

    /**
     * NEW_TASK with CLEAR_TASK starts the screen as the root of a fresh task, which also lets a
     * non-Activity context start it.
     */
    public static Intent getStartActivityIntent(Context context, long todoPrimaryKey) {
        Intent intent = null;

        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, TodoInsertActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The key is added only when it is 0 or more, as in the other launch helpers.
            if (todoPrimaryKey >= 0) {
                intent.putExtra("todoEditPrimaryKey", todoPrimaryKey);
            }
        } catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
            intent = null;
        }

        return intent;
    }

    /**
     * Add checked value to the selected view cursor position
     *
     * @param view View containing emoji letter clicked
     */
    private void insertEmojiAtCursor(View view) {
        // The emoji is the text of the tapped button set in refreshEmojiButtons.
        String emoji = ((TextView) view).getText().toString();
        if (!TextUtils.isEmpty(emoji)) {
            // Only a focused field receives the emoji; with neither field focused, a tap does
            // nothing.
            if (titleEdit.isFocused()) {
                // Current cursor position
                int start = titleEdit.getSelectionStart();
                // The selection may run backwards, so min and max order it; a selection from 5
                // back to 2 replaces characters 2 to 5.
                int end = titleEdit.getSelectionEnd();

                /**
                 * Use replace for both insert and replace
                 * If no text is selected, start, end value will be the same
                 * If text is selected, replaced with selected position value
                 */
                titleEdit.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
            } else if (memoEdit.isFocused()) {
                // Current cursor position
                int start = memoEdit.getSelectionStart();
                int end = memoEdit.getSelectionEnd();

                /**
                 * Use replace for both insert and replace
                 * If no text is selected, start, end value will be the same
                 * If text is selected, replaced with selected position value
                 */
                memoEdit.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
            }
        }
    }

    /**
     * Reset and refresh Emoji button view
     */
    public final void refreshEmojiButtons() {
        // All children are removed first, so a rebuild after editing does not add a second row.
        if (emojiContainer != null) {
            emojiContainer.removeAllViews();
            AppCompatTextView[] emojiButton = new AppCompatTextView[10];
            // The stored custom list is preferred, with the resource array as fallback. Either
            // list must hold at least ten entries, because the loop reads indexes 0 to 9.
            List<String> emojiList = todoManager.getEmojiList();
            if (emojiList == null) {
                emojiList = new ArrayList(Arrays.asList(getResources().getStringArray(resourceLoader.array.get("fassdk_todo_emoji_list"))));
            }
            // Each button is 30dp wide with a 24dp end margin, converted to pixels with the
            // display density.
            int buttonSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, getResources().getDisplayMetrics());
            int marginHor = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
            for (int i = 0; i < 10; i++) {
                emojiButton[i] = new AppCompatTextView(context);
                // Emoji buttons use white text at 24dp whatever the theme.
                emojiButton[i].setTextColor(Color.parseColor("#FFFFFF"));
                emojiButton[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
                emojiButton[i].setGravity(Gravity.CENTER);
                emojiButton[i].setText(emojiList.get(i));
                emojiButton[i].setOnClickListener(this::insertEmojiAtCursor);
                // Width is fixed, height wraps the text, and the margin separates it from the next
                // button.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonSize, LinearLayout.LayoutParams.WRAP_CONTENT );
                lp.setMarginEnd(marginHor);
                emojiContainer.addView(emojiButton[i], lp);
            }
            View editView = resourceLoader.inflateLayout(this,"fassdk_todo_view_emoji_edit_btn");
            if (editView != null) {
                editView.setOnClickListener(this::openEmojiEditDialog);
                // The edit button is the last child and is square at the button width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonSize, buttonSize);
                emojiContainer.addView(editView, lp);
            }

        }
    }

    /**
     * Open emoji editor dialog
     */
    private void openEmojiEditDialog(View view) {
        // Each open builds a new dialog; its dismissal rebuilds the emoji row so edits show at
        // once.
        emojiEditDialog = new EmojiEditDialog(context);
        emojiEditDialog.setOnDismissListener(this::onEmojiDialogDismissed);
        try {
            emojiEditDialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void onEmojiDialogDismissed(DialogInterface dialog) {
        refreshEmojiButtons();
    }

    /**
     * Apply the current font to the view
     */
    private void applyTypeface(View mainView) {
        try {
            // A null typeface leaves the layout fonts unchanged, and errors are only logged.
            Typeface typeface = FineFontManager.getInstance(context).getCurrentTypface();
            if (typeface != null) {
                GraphicsUtil.setTypepace(mainView, typeface);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Open repeat cycle selection dialog
     */
    private void openRepeatCycleDialog(View view) {
        // Focus is cleared from both fields before the dialog opens.
        titleEdit.clearFocus();
        memoEdit.clearFocus();

        // Opens with the current cycle and option; this call passes false where
        // openRepeatOptionDialog passes true.
        TodoRepeatDialog dialog = new TodoRepeatDialog(context, false, repeatCycle, repeatOption);
        // The chosen cycle and option arrive in applyRepeatCycle.
        dialog.setOnRepeatOptionListener(this::applyRepeatCycle);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Open repeat option selection dialog
     */
    private void openRepeatOptionDialog(View view) {
        // Same clearing of focus as the cycle dialog before opening.
        titleEdit.clearFocus();
        memoEdit.clearFocus();
        TodoRepeatDialog dialog = new TodoRepeatDialog(context, true, repeatCycle, repeatOption);
        // The result arrives in applyRepeatCycleFromDialog, which resets the end settings like
        // applyRepeatCycle.
        dialog.setOnRepeatOptionListener(this::applyRepeatCycleFromDialog);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Open repeat end selection dialog
     */
    private void openRepeatEndDialog(View view) {
        titleEdit.clearFocus();
        memoEdit.clearFocus();

        // The dialog gets the current cycle, option, count and end date to start from.
        RepeatEndDialog dialog = new RepeatEndDialog(context, repeatCycle, repeatOption, repeatCount, repeatEndDate);
        dialog.setOnRepeatEndOptionListener(this::onRepeatEndSelected);
        dialog.show();
    }

    /**
     * Apply repeat cycle selected from the repeat cycle dialog
     */
    private void applyRepeatCycle(int cycle, String option) {
        // Stores the choice, refreshes the label, and re-checks Save now that a cycle may be set.
        repeatCycle = cycle;
        repeatOption = option;

        updateRepeatCycleLabel();
        updateSaveButtonState(titleEdit.getText().toString());

        // A new cycle drops any earlier end date and count, and the end row shows the default "no
        // end" text.
        repeatEndView.setText(resourceLoader.getString("fassdk_todo_insert_repeat_exit_text"));
        int defaultColor = ThemeColorManager.getInstance(context).getModeColor("fassdk_setting_list_title_text", "_dark");
        if (defaultColor != 0) {
            repeatEndView.setTextColor(defaultColor);
        }
        // Both end values go to zero, the state loadTodoData treats as no end.
        repeatEndDate = 0;
        repeatCount = 0;

        repeatEndView.setVisibility(View.VISIBLE);
    }

    /**
     * Apply repeat cycle selected from the repeat option dialog
     */
    private void applyRepeatCycleFromDialog(int cycle, String option) {
        // Same handling as applyRepeatCycle: store, relabel, re-check Save, and reset the end
        // settings.
        repeatCycle = cycle;
        repeatOption = option;

        updateRepeatCycleLabel();
        updateSaveButtonState(titleEdit.getText().toString());

        repeatEndView.setText(resourceLoader.getString("fassdk_todo_insert_repeat_exit_text"));
        int defaultColor = ThemeColorManager.getInstance(context).getModeColor("fassdk_setting_list_title_text", "_dark");
        if (defaultColor != 0) {
            repeatEndView.setTextColor(defaultColor);
        }
        repeatEndDate = 0;
        repeatCount = 0;

        // The end row is made visible once any cycle has been chosen.
        repeatEndView.setVisibility(View.VISIBLE);
    }

    /**
     * Repeat end selected
     * @param count  Loop count
     * @param year   Year
     * @param month  Month
     * @param day    Day
     */
    private void onRepeatEndSelected(int count, int year, int month, int day) {
        // All four values at zero is the dialog's signal for no end. Both repeatEndDate and
        // repeatCount are reset.
        if (count == 0 && year == 0 && month == 0 && day == 0) {
            // Count and end date both return to zero, the "no end" state used by loadTodoData and
            // saving.
            repeatCount = 0;
            repeatEndDate = 0;
            repeatEndView.setText(resourceLoader.getString("fassdk_todo_insert_repeat_exit_text"));
        } else {
            Calendar cal = Calendar.getInstance();
            // The end is set to 23:59:59 of the chosen day, so that whole day still counts;
            // milliseconds keep the current value.
            cal.set(year, month, day, 23, 59, 59);
            // The count is stored here, while the end date is stored inside updateRepeatEndLabel.
            repeatCount = count;
            updateRepeatEndLabel(count, cal.getTimeInMillis());
        }
    }

    /**
     * Reset label for repeat cycle
     */
    public final void updateRepeatCycleLabel() {
        // Repeat label update
        switch(repeatCycle) {
            // Cycle 1 has no option, so the option row is cleared and hidden.
            case 1:
                repeatCycleView.setText(resourceLoader.getString("fassdk_todo_insert_repeat_cycle_daily"));
                repeatCycleOptionView.setText("");
                repeatCycleOptionView.setVisibility(View.GONE);
                break;
            case 2:
                repeatCycleView.setText(resourceLoader.getString("fassdk_todo_insert_repeat_cycle_weekly"));
                repeatCycleOptionView.setVisibility(View.VISIBLE);
                // For cycle 2 the option text is shown as given; an empty option leaves the
                // earlier option text in place.
                if (!TextUtils.isEmpty(repeatOption)) {
                    repeatCycleOptionView.setText(repeatOption);
                }
                break;
            case 3:
                repeatCycleView.setText(resourceLoader.getString("fassdk_todo_insert_repeat_cycle_monthly"));
                repeatCycleOptionView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(repeatOption)) {
                    try {
                        // For cycle 3 the option is passed into a format string resource; a format
                        // failure is only logged.
                        String option = String.format(resourceLoader.getString("fassdk_todo_repeat_monthly_format"), repeatOption);
                        if (!TextUtils.isEmpty(option)) {
                            repeatCycleOptionView.setText(option);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                break;
            case 4:
                repeatCycleView.setText(resourceLoader.getString("fassdk_todo_insert_repeat_cycle_yearly"));
                repeatCycleOptionView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(repeatOption)) {
                    try {
                        String option = null;
                        // For cycle 4 the option must split into exactly three "-" parts; the
                        // second and third are passed to the format, and any other shape leaves
                        // the text unchanged.
                        String[] dates = repeatOption.split("-");
                        if (dates.length == 3) {
                            option = String.format(resourceLoader.getString("fassdk_todo_repeat_yearly_format"), dates[1], dates[2]);
                        }
                        if (!TextUtils.isEmpty(option)) {
                            repeatCycleOptionView.setText(option);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                break;
        }

        // The text color is applied for any cycle, including 0, where the labels keep their
        // previous text.
        int defaultColor = ThemeColorManager.getInstance(context).getModeColor("fassdk_setting_popup_text", "_dark");
        if (defaultColor != 0) {
            repeatCycleView.setTextColor(defaultColor);
            repeatCycleOptionView.setTextColor(defaultColor);
        }

    }

    /**
     * Reset label for repeat end
     */
    public final void updateRepeatEndLabel(int count, long date) {
        String dateValue = null, countValue = null;

        Calendar cal = Calendar.getInstance();
        // The stored time is split into year, month and day for formatting.
        cal.setTimeInMillis(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        Calendar currentCal = Calendar.getInstance();
        String datePatten = null;
        // Same rule as the D-day label: the year is omitted for dates in the current year.
        if (currentCal.get(Calendar.YEAR) == year) {
            // Same year, so month.day
            datePatten = "MM.dd";
        } else {
            // 다른 연도, 이므로 yy.month.일
            datePatten = "yy.MM.dd";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(datePatten, Locale.getDefault());
        // currentCal is moved to the end date's day, so the formatted text shows that day.
        currentCal.set(year, month, day);
        dateValue = sdf.format(currentCal.getTime());
        dateValue = String.format(resourceLoader.getString("fassdk_todo_repeat_end_date_format"), dateValue);
        // The end date is stored here, which also syncs the field when loading an item.
        repeatEndDate = date;


        // With a count of 5 the text is "5" plus the count suffix, followed by the date in
        // parentheses.
        if (count > 0) {
            countValue = count + resourceLoader.getString("fassdk_todo_repeat_end_count_str");
        }

        int defaultColor = ThemeColorManager.getInstance(context).getModeColor("fassdk_setting_list_title_text", "_dark");
        // Without a count, only the formatted end date is shown, in the list title color.
        if (TextUtils.isEmpty(countValue)) {
            repeatEndView.setText(dateValue);
            if (defaultColor != 0) {
                repeatEndView.setTextColor(defaultColor);
            }
        } else {
            // With a count, the count uses the popup text color and the bracketed date uses the
            // list title color.
            int popupTextColor = ThemeColorManager.getInstance(context).getModeColor("fassdk_setting_popup_text", "_dark");
            if (popupTextColor != 0) {
                repeatEndView.setTextColor(popupTextColor);
            }

            repeatEndView.setText(countValue);
            repeatEndView.append(" ");
            String append = " (" + dateValue + ")";
            if (defaultColor != 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(append);
                // The span colors only the appended date text and not the count before it.
                ssb.setSpan(new ForegroundColorSpan(defaultColor), 0, append.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                repeatEndView.append(ssb);
            } else {
                repeatEndView.append(append);
            }
        }
    }

    /**
     * Text color selection listener
     */
    private void onTextColorChecked(RadioGroup group, int checkedId) {
        // Radio ids are looked up by name. An id matching none of the seven buttons leaves both
        // textColor and the title color unchanged.
        if (checkedId == resourceLoader.id.get("rb_todo_color1")) {
            textColor = resourceLoader.getColor("fassdk_todo_text_color_white");
            // White is stored as the item color, but the title shows the theme's popup text color.
            titleEdit.setTextColor(ThemeColorManager.getInstance(context).getModeColor("fassdk_setting_popup_text", "_dark"));
        } else if (checkedId == resourceLoader.id.get("rb_todo_color2")) {
            textColor = resourceLoader.getColor("fassdk_todo_text_color_pink");
            // Other colors tint the title with the same value that is saved.
            titleEdit.setTextColor(textColor);
        } else if (checkedId == resourceLoader.id.get("rb_todo_color3")) {
            textColor = resourceLoader.getColor("fassdk_todo_text_color_orange");
            titleEdit.setTextColor(textColor);
        } else if (checkedId == resourceLoader.id.get("rb_todo_color4")) {
            textColor = resourceLoader.getColor("fassdk_todo_text_color_yellow");
            titleEdit.setTextColor(textColor);
        } else if (checkedId == resourceLoader.id.get("rb_todo_color5")) {
            textColor = resourceLoader.getColor("fassdk_todo_text_color_green");
            titleEdit.setTextColor(textColor);
        } else if (checkedId == resourceLoader.id.get("rb_todo_color6")) {
            textColor = resourceLoader.getColor("fassdk_todo_text_color_blue");
            titleEdit.setTextColor(textColor);
        } else if (checkedId == resourceLoader.id.get("rb_todo_color7")) {
            textColor = resourceLoader.getColor("fassdk_todo_text_color_purple");
            titleEdit.setTextColor(textColor);
        }
    }

    /**
     * Starts the screen directly: NEW_TASK allows a non-Activity context, and SINGLE_TOP reuses
     * the screen when it is already on top.
     */
    public static void startActivity(Context context, long todoPrimaryKey) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, TodoInsertActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (todoPrimaryKey >= 0) {
                intent.putExtra("todoEditPrimaryKey", todoPrimaryKey);
            }
            context.startActivity(intent);

            // The transition is removed only when the caller is an Activity, since other contexts
            // have no pending transition to override.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
        }
    }
}
