package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;

import app.adapter.RecentSearchAdapter;
import app.adapter.TodoListAdapter;

import app.model.ListItem;
import app.model.TodoItem;

import todo.dialog.MessageDialog;
import todo.dialog.TodoDialog;
import todo.dialog.TodoRepeatDialog;

import app.util.CalendarHelper;
import manager.TodoManager;

import app.listener.TodoEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class TodoSearchActivity extends TodoBannerActivity {
    // return intent for todo search activity
    public static Intent getStartActivityIntent(Context context) {
        // NEW_TASK lets a non-activity context start this screen; SINGLE_TOP reuses an instance
        // already at the top of the stack instead of stacking another.
        Intent intentTodoList = new Intent(Intent.ACTION_VIEW);
        intentTodoList.setClass(context, TodoSearchActivity.class);
        intentTodoList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentTodoList.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intentTodoList;
    }

    /**
     * Builds the same intent as getStartActivityIntent but launches it at once, so the two flag
     * sets must be kept in step.
     */
    public static void startActivity(Context context) {
        Intent intentTodoList = new Intent(Intent.ACTION_VIEW);
        intentTodoList.setClass(context, TodoSearchActivity.class);
        intentTodoList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentTodoList.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intentTodoList);
    }

    /**
     * The view fields are assigned in bindViews and stay null until onCreate has run it.
     */
    public EditText searchEdit;
    public RecyclerView todoListView;
    public TextView emptyView;
    public Group contentGroup;
    public TodoManager dbManager;
    /**
     * Built lazily on the first non-empty result and then reused; only its data and keyword change
     * on later searches.
     */
    public TodoListAdapter todoAdapter;
    /**
     * Set when a result is tapped and read later by the dialog callbacks and by calendarReceiver,
     * so those always act on the most recently tapped item.
     */
    public TodoItem selectedTodo;
    /**
     * The last keyword given to updateSearchResult; reused to rerun the search after a delete or
     * complete and saved as a recent search when a result is tapped.
     */
    public String searchWord;
    public RecentSearchAdapter resentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be applied before the layout is inflated so the views pick up its styles.
        applyThemeStyle("TodoTheme.LightMode", "TodoTheme.DarkMode");
        applyStatusBarColor();
        setLayoutWithTypeface("fassdk_todo_activity_search", false);
        // Must be set before bindViews, because bindViews ends with showResentList, which reads
        // dbManager.
        this.dbManager = TodoManager.getInstance(this);
        bindViews();
    }

    public final void bindViews() {
        // Lookups may return null; the back, search and delete-all buttons are null-checked, but
        // the edit box, group, empty view and list are used directly, so the layout must contain
        // them.
        searchEdit = (EditText) resourceLoader.findViewById(this, "et_search");
        contentGroup = (Group) resourceLoader.findViewById(this, "group");
        TextView btnAllDelete = (TextView) resourceLoader.findViewById(this, "tv_all_delete_btn");
        emptyView = (TextView) resourceLoader.findViewById(this, "tv_empty");
        todoListView = (RecyclerView) resourceLoader.findViewById(this, "rv_todo_list");
        ImageView btnBack = (ImageView) resourceLoader.findViewById(this, "iv_back_btn");
        ImageView btnSearch = (ImageView) resourceLoader.findViewById(this, "iv_search_btn");

        if (btnBack != null) {
            btnBack.setOnClickListener(this::onBackClicked);
        }

        if (btnSearch != null) {
            btnSearch.setOnClickListener(TodoSearchActivity::onSearchClicked);
        }

        // Every edit reruns the search; clearing the box to zero length returns to the
        // recent-search list instead.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    onSearchTextChanged(charSequence);
                } else {
                    showResentList();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        if (btnAllDelete != null) {
            btnAllDelete.setOnClickListener(this::showDeleteAllDialog);
        }

        // Sets the starting state: the recent list if any searches are saved, otherwise the empty
        // view.
        showResentList();
    }

    public static void onSearchClicked(View view) {
    }

    /**
     * Blocks a search while any character in the keyword is a standalone Korean consonant or vowel
     * letter. In that case nothing is refreshed, so the previous results stay on screen.
     */
    public void onSearchTextChanged(CharSequence keyword) {
        LogUtil.e("WeatherLibrary", "PlaceSearchManager >> onSearchTextChanged > keyword : " + keyword);

        // Characters are compared one by one against these letters, so only exact matches block a
        // search.
        char[] korConsonant = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ',};
        char[] korVowel = {'ㅏ', 'ㅐ', 'ㅑ', 'ㅒ', 'ㅓ', 'ㅔ', 'ㅕ', 'ㅖ', 'ㅗ', 'ㅘ', 'ㅙ', 'ㅚ', 'ㅛ', 'ㅜ', 'ㅝ', 'ㅞ', 'ㅟ', 'ㅠ', 'ㅡ', 'ㅢ', 'ㅣ'};

        if (TextUtils.isEmpty(keyword) || keyword.length() <= 0) {
            return;
        }

        boolean bSearchable = true;

        // The scan stops at the first blocking character. For example, typing "ab" followed by a
        // bare ㄱ keeps the old results until that letter is combined into a full syllable.
        for (int i = 0; i < keyword.length(); i++) {

            char keywordString = keyword.charAt(i);
            // no search while a standalone consonant or vowel (unfinished syllable) is typed
            for (int j = 0; j < korConsonant.length; j++) {
                if (korConsonant[j] == keywordString) {
                    bSearchable = false;
                    break;
                }
            }

            if (bSearchable) {
                for (int k = 0; k < korVowel.length; k++) {
                    if (korVowel[k] == keywordString) {
                        bSearchable = false;
                        break;
                    }
                }
            }

            if (!bSearchable) {
                break;
            }
        }

        if (bSearchable) {
            updateSearchResult(keyword.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Code 1000 matches the request made by the edit action. A successful edit closes the
        // search screen rather than refreshing it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void updateSearchResult(String keyword) {
        this.searchWord = keyword;
        ArrayList<ListItem> arrayItem = new ArrayList<>();

        ArrayList<TodoItem> arrayUnCompleted = dbManager.getRemainingTodoList(keyword);
        if (arrayUnCompleted != null && !arrayUnCompleted.isEmpty()) {
            Collections.sort(arrayUnCompleted, (todoItem1, todoItem2) -> compareByOrderIndex(todoItem1, todoItem2));

            arrayItem.addAll(arrayUnCompleted);
        }

        ArrayList<TodoItem> arrayCompleted = dbManager.getCompleteTodoList(keyword);
        if (arrayCompleted != null && !arrayCompleted.isEmpty()) {
            arrayItem.addAll(arrayCompleted);
        }

        // A match hides the recent-search group and the empty view and shows only the to-do list.
        if (!arrayItem.isEmpty()) {
            contentGroup.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            todoListView.setVisibility(View.VISIBLE);

            if (todoAdapter == null) {
                int emptyTextAlignValue = 0;

                // Reads the textAlign setting for the adapter. If the value is null or not a
                // number, the exception is logged and the default of 0 is kept.
                try {
                    Object alignValue = dbManager.getSettingValue("textAlign");
                    emptyTextAlignValue = Integer.parseInt(alignValue.toString());
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

                todoAdapter = new TodoListAdapter(context, true, false, emptyTextAlignValue);
                todoAdapter.setOnTodoListEventListener(new TodoEventListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Saves the current keyword to the recent list at the moment a result is
                        // opened, not when the search is typed.
                        getDbManager(TodoSearchActivity.this).insertResentData(getSearchWord(TodoSearchActivity.this));
                        selectedTodo = (TodoItem) getTodoAdapter(TodoSearchActivity.this).getItem(position);

                        TodoDialog todoDialog = new TodoDialog(context, getSelectedTodo(TodoSearchActivity.this), 0);
                        todoDialog.setOnDialogButtonClickListener(new TodoDialog.TodoActionListener() {
                            @Override
                            public void onDelete() {
                                if (getSelectedTodo(TodoSearchActivity.this).getRepeatCycle() == 0) {
                                    MessageDialog dlgMessage = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message1"));
                                    dlgMessage.setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"), view -> confirmDelete(dlgMessage, view), false);
                                    // A failure to show the dialog is only logged, so the screen
                                    // stays open.
                                    try {
                                        dlgMessage.show();
                                    } catch (Exception exception) {
                                        LogUtil.printStackTrace(exception);
                                    }
                                } else {
                                    TodoRepeatDialog repeatDialog = new TodoRepeatDialog(context, getSelectedTodo(TodoSearchActivity.this).getPrimaryKey(), 0);
                                    repeatDialog.setOnRepeatOptionListener((repeatCycle, frequency) -> onRepeatOptionSelected(repeatCycle, frequency));
                                    try {
                                        repeatDialog.show();
                                    } catch (Exception exception) {
                                        LogUtil.printStackTrace(exception);
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                                MessageDialog dlgMessage = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message2"));
                                dlgMessage.setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"), view -> confirmComplete(dlgMessage, view), false);
                                try {
                                    dlgMessage.show();
                                } catch (Exception exception) {
                                    LogUtil.printStackTrace(exception);
                                }
                            }

                            @Override
                            public void onEdited() {
                                // Opens the insert screen for this item with request code 1000,
                                // which onActivityResult handles. The zero transitions suppress
                                // the switch animation.
                                Intent intent = TodoInsertActivity.getActivityResultIntent(context, getSelectedTodo(TodoSearchActivity.this).getPrimaryKey());
                                startActivityForResult(intent, 1000);

                                overridePendingTransition(0, 0);
                            }

                            private void confirmDelete(MessageDialog dlg, View view) {
                                // The list is refreshed and the notification updated only when
                                // CalendarHelper reports success; the dialog is dismissed either
                                // way.
                                if (CalendarHelper.deleteTodoData(context, getSelectedTodo(TodoSearchActivity.this))) {
                                    refreshSearch(TodoSearchActivity.this, getSearchWord(TodoSearchActivity.this));

                                    TNotificationManager.updateNotification(context);
                                }

                                dlg.dismiss();
                            }

                            private void confirmComplete(MessageDialog dlg, View view) {
                                // Passes calendarReceiver to CalendarHelper together with the
                                // item; the list is refreshed only when the call returns true.
                                if (CalendarHelper.completeTodoData(context, getSelectedTodo(TodoSearchActivity.this), getCalendarReceiver(TodoSearchActivity.this))) {
                                    refreshSearch(TodoSearchActivity.this, getSearchWord(TodoSearchActivity.this));

                                    TNotificationManager.updateNotification(context);
                                }

                                dlg.dismiss();
                            }

                            private void onRepeatOptionSelected(int repeatCycle, String frequency) {
                                // Only a returned repeat cycle of 5 reruns the search; any other
                                // choice leaves the list unchanged.
                                if (repeatCycle == 5) {
                                    refreshSearch(TodoSearchActivity.this, getSearchWord(TodoSearchActivity.this));
                                }
                            }
                        });

                        try {
                            todoDialog.show();
                        } catch (Exception exception) {
                            LogUtil.printStackTrace(exception);
                        }
                    }

                    @Override
                    public void onItemDelete(int position) {

                    }
                });
            }

            // The adapter is set again on every search because showResentList may have put the
            // recent-search adapter on the same RecyclerView.
            todoListView.setAdapter(todoAdapter);
            // A blank item with view type 8 is added after all real items, so it always sits last
            // in the list.
            ListItem blankItem = new ListItem();
            blankItem.setViewType(8);
            arrayItem.add(blankItem);
            todoAdapter.setListData(arrayItem);
            todoAdapter.setSearchWord(keyword);
        } else {
            // With no matches the recent list is shown, while the keyword stays in the search box.
            showResentList();
        }
    }

    /**
     * Shows saved keywords when any exist. Otherwise it hides the group and the list and shows
     * only the empty view.
     */
    public final void showResentList() {
        ArrayList<String> arrayData = dbManager.getResentList();
        if (arrayData != null && !arrayData.isEmpty()) {
            contentGroup.setVisibility(View.VISIBLE);
            todoListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (resentAdapter == null) {
                resentAdapter = new RecentSearchAdapter(context);
                resentAdapter.setOnTodoListEventListener(new TodoEventListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            // Setting the text fires the TextWatcher, so tapping a recent keyword
                            // runs that search. Moving the cursor to the end lets the user keep
                            // typing after it.
                            String keyword = getResentAdapter(TodoSearchActivity.this).getItem(position);
                            if (!TextUtils.isEmpty(keyword)) {
                                getSearchEdit(TodoSearchActivity.this).setText(keyword);
                                getSearchEdit(TodoSearchActivity.this).setSelection(keyword.length());
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onItemDelete(int position) {
                        // The keyword is read before the dialog opens, so confirming deletes the
                        // entry tapped even if the list changes meanwhile.
                        String item = getResentAdapter(TodoSearchActivity.this).getItem(position);
                        MessageDialog messageDialog = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message3"));
                        messageDialog.setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"), view -> deleteResent(item, messageDialog, view), false);
                        try {
                            messageDialog.show();
                        } catch (Exception exception) {
                            LogUtil.printStackTrace(exception);
                        }
                    }

                    private void deleteResent(String keyword, MessageDialog dlg, View view) {
                        try {
                            TodoManager.getInstance(context).deleteResent(keyword);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }

                        refreshResent(TodoSearchActivity.this);
                        dlg.dismiss();
                    }
                });
            }

            todoListView.setAdapter(resentAdapter);
            resentAdapter.setListData(arrayData);
        } else {
            contentGroup.setVisibility(View.GONE);
            todoListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation before clearing every saved recent search; a failure to show the
     * dialog is only logged.
     */
    private void showDeleteAllDialog(View view) {
        final MessageDialog messageDialog = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message4"));
        messageDialog.setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"), view1 -> confirmDeleteAll(messageDialog, view1), false);
        try {
            messageDialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    private void confirmDeleteAll(MessageDialog dlg, View view) {
        // After clearing, showResentList finds no data and switches the screen to the empty view.
        dbManager.deleteAllResent();

        showResentList();

        dlg.dismiss();
    }

    /**
     * Sorts in descending order because the arguments are swapped. For example, with order indexes
     * 3 and 7, compare(7, 3) is positive, so the item with 7 comes first.
     */
    public static int compareByOrderIndex(TodoItem todoItem1, TodoItem todoItem2) {
        return Integer.compare(todoItem2.getOrderByIndex(), todoItem1.getOrderByIndex());
    }

    /**
     * These static accessors let the anonymous listeners and the receiver read and refresh this
     * activity's state.
     */
    public static TodoItem getSelectedTodo(TodoSearchActivity activity) {
        return activity.selectedTodo;
    }

    public static TodoItem setSelectedTodo(TodoSearchActivity activity, TodoItem todoItem) {
        activity.selectedTodo = todoItem;
        return todoItem;
    }

    public static String getSearchWord(TodoSearchActivity activity) {
        return activity.searchWord;
    }

    public static void refreshSearch(TodoSearchActivity activity, String keyword) {
        activity.updateSearchResult(keyword);
    }

    public static void refreshResent(TodoSearchActivity activity) {
        activity.showResentList();
    }

    public static RecentSearchAdapter getResentAdapter(TodoSearchActivity activity) {
        return activity.resentAdapter;
    }

    public static EditText getSearchEdit(TodoSearchActivity activity) {
        return activity.searchEdit;
    }

    public static TodoManager getDbManager(TodoSearchActivity activity) {
        return activity.dbManager;
    }

    public static TodoListAdapter getTodoAdapter(TodoSearchActivity activity) {
        return activity.todoAdapter;
    }

    public static BroadcastReceiver getCalendarReceiver(TodoSearchActivity activity) {
        return activity.calendarReceiver;
    }

    /**
     * On receive, it looks up a Google calendar id and continues only if the id is positive. It
     * then adds the currently selected to-do as completed and reruns the last search if that
     * succeeds. The item is read at receive time, not when completion was confirmed.
     */
    public final BroadcastReceiver calendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long calendarID = CalendarHelper.getGoogleCalendarID(TodoSearchActivity.this.context);
            if (calendarID > 0) {
                if (CalendarHelper.addCompleteTodo(TodoSearchActivity.this.context, getSelectedTodo(TodoSearchActivity.this), calendarID)) {
                    refreshSearch(TodoSearchActivity.this, getSearchWord(TodoSearchActivity.this));
                }
            }
        }
    };
}
