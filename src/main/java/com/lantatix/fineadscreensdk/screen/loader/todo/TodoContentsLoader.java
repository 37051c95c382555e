package com.lantatix.fineadscreensdk.screen.loader.todo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.BackupActivity;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.CompleteOptionActivity;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.GoogleCalendarSelectActivity;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.TodoDetailActivity;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.TodoInsertActivity;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;

import app.adapter.ThemePreviewPagerAdapter;
import app.adapter.TodoListAdapter2;

import app.model.ListItem;
import app.model.ScheduleItem;
import app.model.TodoItem;

import todo.dialog.DeleteTodoDialog;
import todo.dialog.MessageDialog;
import todo.dialog.TextSizeDialog;
import todo.dialog.TodoDialog;
import todo.dialog.TodoRepeatDialog;

import app.todo.TodoDayFragment;

import listener.FragmentEventListener;
import app.listener.TodoEventListener;

import app.util.CalendarHelper;
import helper.GuidePopupHelper;
import util.ItemTouchCallback;
import manager.TodoManager;

import java.util.ArrayList;
import java.util.Calendar;

import weather2.ThemeColorManager;

public class TodoContentsLoader extends ScreenContentsLoader implements FragmentEventListener {

    private static final long INVALID_ID = -1;
    /**
     * Index of today's page. Page p shows the day p - 7 days from today, so page 5 is two days ago
     * and page 9 two days ahead. The paging code treats 0 through CURRENT_PAGE * 2 = 14 as the
     * valid range.
     */
    private static final int CURRENT_PAGE = 7;

    /**
     * Page currently shown. onPageSelected keeps it in sync with swipes, and the prev/next
     * handlers clamp it to 0..14 before moving the pager. It also picks the "f"+page fragment tag
     * that onEditModeClick reads, and the day offset used by the header and the calendar button.
     */
    public int currentPage = CURRENT_PAGE;
    /**
     * Decided once in setView and cleared only by resetBannerState. While true, the today,
     * refresh, edit and add handlers ignore clicks, canShowBannerAD refuses the ordinary banner,
     * the guide popup stays hidden, and onResume and onNativeAdRefresh may start a wide-banner
     * load.
     */
    public boolean needWideBanner;
    /**
     * Set when the fade-in animation ends, and checked so that showWideBannerAnimated runs its
     * animation only once; resetBannerState leaves it as it is.
     */
    public boolean wideBannerShown;
    /**
     * Flipped only by toggleEditModeViews. While true, the edit list replaces the pager,
     * doNotUnlockBackKey returns true, and onBackPressed leaves edit mode instead of calling the
     * base class.
     */
    public boolean isEditMode;
    public boolean hasCompletedSelected;
    /**
     * Snapshot of the adapter's all-selected state, taken at each delete press and used only to
     * write an extra log entry when edits are saved.
     */
    public boolean allSelectedForDelete;

    /**
     * Whether the first-run guide should be shown. It is loaded in setView and cleared when the
     * guide is tapped or when the today button hides it. resetBannerState reads it to bring the
     * guide back once the banner is gone.
     */
    public boolean guidePopupVisible;

    /**
     * 텍스트 사이즈
     */
    public int textSize = 16;
    /**
     * 텍스트 정렬 방향
     */
    public int textAlign;
    /**
     * True from the moment loadWideBanner asks for an ad until showWideBannerAnimated or
     * resetBannerState runs; onResume checks it so a second request is not started while one is
     * pending.
     */
    public boolean bannerLoading;

    /**
     * View references are bound by name in inflateContents and stay null until then, so the
     * handlers below rely on setView having run first.
     */
    public TextView headerTitle;
    public ImageButton refreshButton;
    public ImageButton editModeButton;
    public TextView editCompleteButton;
    public ImageView addButton;
    public ViewPager2 pager;
    public RecyclerView todoRecyclerView;
    public LinearLayout guidePopup;
    /**
     * Dialogs are kept in fields so dismissDialog can close whichever are showing when the home
     * key is pressed; each is replaced by a new instance every time it is opened.
     */
    public MessageDialog completeDialog;
    public MessageDialog editCompleteDialog;
    /**
     * Holds the confirmation dialog for deletes that include a type 3 item; removeDeletedItems
     * reads the confirmed selection back from it.
     */
    public DeleteTodoDialog multiDeleteDialog;
    public MessageDialog deleteConfirmDialog;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public TextSizeDialog settingDialog;
    public FrameLayout bannerContainer;
    public ProgressBar editProgressBar;
    public TextView deleteButton;
    public TextView allSelectedButton;
    public TodoDialog itemDialog;
    /**
     * Adapter for the day pages; refreshFragmentLists reads its item count to decide which page
     * indexes to visit.
     */
    public ThemePreviewPagerAdapter pagerAdapter;
    /**
     * Created for each edit session in onEditModeClick and detached and dropped in
     * onEditCompleteClick, so it is null outside edit mode.
     */
    public ItemTouchHelper itemTouchHelper;

    public TodoRepeatDialog repeatOptionDialog;

    /**
     * The activity's support fragment manager, set in setupPagerAndListeners just before
     * pagerAdapter. While it is null, refreshFragmentLists and onEditModeClick do nothing.
     */
    public FragmentManager fragmentManager;

    public TodoItem selectedTodo;

    /**
     * Edit-mode adapter, rebuilt on each entry into edit mode from the current page's data. Its
     * list is the working copy that drags and deletes change, and onEditCompleteClick reads the
     * final order from it.
     */
    public TodoListAdapter2 todoListAdapter;

    /**
     * Separate list of the page's items in the order they had when edit mode started;
     * onEditCompleteClick compares primary keys index by index against the edited order to detect
     * a reorder.
     */
    public ArrayList<ListItem> originalList;

    /**
     * Calendar id fetched each time calendarReceiver fires and passed to addCompleteTodo.
     */
    public long mGoogleCalendarID;

    /**
     * Items removed from the edit list in this session but not yet deleted from storage.
     * onEditCompleteClick deletes them in one batch. toggleEditModeViews clears the list on every
     * mode change, so leaving without saving drops them.
     */
    public ArrayList<ListItem> deleteTargets = new ArrayList<>();
    /**
     * A field initialiser runs only after the super constructor returns, so the inherited context
     * is already set when the loader is created here.
     */
    public final ResourceLoader resourceLoader = ResourceLoader.createInstance(context);

    public TodoContentsLoader(Context context) {
        // Only passes the context to the base loader; views and settings are read later in
        // setView.
        super(context);
    }


    /**
     * 완료 옵션 화면 열기
     */
    private void openCompleteOption(CustomSettingItem item) {
        // 완료 옵션
        CompleteOptionActivity.startActivity(context);
    }


    /**
     * 설정 화면 신규 오픈하기
     */
    private void openScreenSetting() {
        // Reached when the text size dialog is confirmed.
        ScreenSettingActivity.startActivity(this.context, 3);
    }

    /**
     * 백업 및 복구 화면 열기
     */
    private void openBackupScreen(CustomSettingItem item) {
        BackupActivity.startActivity(this.context);
    }

    /**
     * 연동 캘린더 선택 화면 열기
     */
    private void openGoogleCalendarSelect(CustomSettingItem item) {
        // Reached from the linked-calendar row, whose summary text getContenstSetting builds.
        GoogleCalendarSelectActivity.startActivity(this.context);
    }

    /**
     * 텍스트 왼쪽 정렬 선택
     */
    private void selectLeftAlign(ImageButton leftButton, ImageButton centerButton, View view) {
        // Highlights the left button with the theme colour and greys the centre one with the mode
        // colour, then stores textAlign 0. The running screen picks up the new value in onResume,
        // which rebuilds the pages when the stored alignment differs from textAlign.
        leftButton.setSelected(true);
        leftButton.setColorFilter(this.resourceLoader.getColor(this.context, "apps_theme_color"));
        centerButton.setSelected(false);
        centerButton.setColorFilter(ThemeColorManager.getInstance(this.context).getModeColor("fassdk_menu_bg_3", "_dark"));

        ContentValues values = new ContentValues();
        values.put("textAlign", 0);
        TodoManager.getInstance(this.context).updateSetting(values);
    }

    /**
     * 텍스트 가운데 정렬 선택
     */
    private void selectCenterAlign(ImageButton leftButton, ImageButton centerButton, View view) {
        // Mirror of selectLeftAlign that stores textAlign 1. getContenstSetting draws any nonzero
        // stored value as centre.
        leftButton.setSelected(false);
        leftButton.setColorFilter(ThemeColorManager.getInstance(this.context).getModeColor("fassdk_menu_bg_3", "_dark"));
        centerButton.setSelected(true);
        centerButton.setColorFilter(this.resourceLoader.getColor(this.context, "apps_theme_color"));

        ContentValues values = new ContentValues();
        values.put("textAlign", 1);
        TodoManager.getInstance(this.context).updateSetting(values);
    }

    /**
     * 완료된 할일 표시 설정 저장
     */
    private void saveCompletedShowSetting(boolean isShow) {
        // Stores the flag as 1 or 0, the form getContenstSetting parses back, where only 1 turns
        // the switch on.
        ContentValues values = new ContentValues();
        if (isShow) {
            values.put("isCompletedTodoShow", 1);
        } else {
            values.put("isCompletedTodoShow", 0);
        }
        TodoManager.getInstance(this.context).updateSetting(values);
        try {
            // Logging failures are printed and never undo the saved setting.
            FirebaseAnalyticsHelper.getInstance(this.context).writeLog(isShow ? "SETTING_COMPLETE_TODO_SHOW_ON" : "SETTING_COMPLETE_TODO_SHOW_OFF");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 정렬방식 설정 저장
     */
    private void saveSortSetting(boolean isAsc) {
        // Stores 1 for ascending and 0 otherwise; getContenstSetting reads any nonzero stored
        // value as ascending. The event name logged afterwards is chosen by the same flag.
        ContentValues values = new ContentValues();
        values.put("sortAsc", isAsc ? 1 : 0);
        TodoManager.getInstance(this.context).updateSetting(values);
        try {
            FirebaseAnalyticsHelper.getInstance(this.context).writeLog(isAsc ? "SETTING_ADD_LIST_BOTTOM_ON" : "SETTING_ADD_LIST_BOTTOM_OFF");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 글자 크기 선택 팝업 열기
     */
    private void showTextSizeDialog(CustomSettingItem parentItem) {
        // A new dialog is built on each call and kept in settingDialog so that dismissDialog can
        // close it. Its confirm action leads to openScreenSetting.
        this.settingDialog = new TextSizeDialog(this.context);
        this.settingDialog.setOnDialogConfirmListener(() -> {
            // 설정화면 오픈
            openScreenSetting();
        });
        try {
            // show throws BadTokenException when the context's window can no longer host a dialog;
            // the exception is logged and no dialog appears.
            this.settingDialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 잠금해제 버튼 클릭
     */
    private void onUnlockButtonClick(View view) {
        Intent intent = new Intent();
        // The action string is carried in the intent handed to the host; this path passes true to
        // doUnlockClick, while the calendar, insert and edit launches pass false.
        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
        this.contentsLoaderRequest.doUnlockClick(intent, true);
        try {
            FirebaseAnalyticsHelper.getInstance(this.context).writeLog("SCREEN_ACTIVITY_BTN_RIGHT");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 캘린더 아이콘 클릭
     */
    private void onCalendarButtonClick(View view) {
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, (this.pager.getCurrentItem() - CURRENT_PAGE));
        ContentUris.appendId(builder, calendar.getTimeInMillis());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a context that is not the calendar's own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(builder.build());
        this.contentsLoaderRequest.doUnlockClick(intent, false);

        try {
            FirebaseAnalyticsHelper.getInstance(this.context).writeLog("CLICK_CALENDAR_OPEN_BTN", "screenButton");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 전체 보기 클릭
     */
    private void onViewAllClick(View view) {
        // 상세보기 화면 열기
        TodoDetailActivity.startActivity(this.context);

        try {
            // A failure while logging is printed and does not affect the detail screen already
            // opened.
            FirebaseAnalyticsHelper.getInstance(this.context).writeLog("CLICK_SCREEN_SIDE_MENU_DETAIL");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * UI Thread 에서 Pager 를 Setting 하도록 함.
     */
    private void setupPagerOnUiThread() {
        ((Activity) this.context).runOnUiThread(this::setupPagerAndListeners);
    }

    /**
     * 오늘 버튼 클릭
     */
    private void onTodayButtonClick(View view) {
        // Ignored while the wide banner is wanted. Clearing guidePopupVisible along with hiding
        // the guide keeps resetBannerState from showing it again.
        if (!this.needWideBanner) {
            // 오늘일의 상세보기 화면 열기
            TodoDetailActivity.startActivity(this.context);

            // 가이드가 오픈된 상태라면 닫기.
            if (this.guidePopup != null && this.guidePopup.isShown()) {
                this.guidePopup.setVisibility(View.GONE);
                this.guidePopupVisible = false;
            }

            try {
                FirebaseAnalyticsHelper.getInstance(this.context).writeLog("CLICK_TODAY_BTN");
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 새로고침 클릭
     */
    private void onRefreshClick(View view) {
        // Needs pagerAdapter, which exists only after setupPagerAndListeners, because
        // refreshFragmentLists reads its item count; the wide banner also blocks it.
        if (this.pagerAdapter != null && !this.needWideBanner) {
            // 애니메이션 view setting
            Animation animation = AnimationUtils.loadAnimation(this.context, this.resourceLoader.anim.get("fassdk_todo_refresh_anim"));
            // The spin animation is only visual; the reload itself happens synchronously in
            // refreshFragmentLists.
            this.refreshButton.startAnimation(animation);

            // 새로고침
            refreshFragmentLists();
            try {
                FirebaseAnalyticsHelper.getInstance(this.context).writeLog("CLICK_SCREEN_REFRESH_BTN");
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }


    /**
     * Drag 시작하기
     *
     * @param viewHolder 현재 ViewHolder
     */
    private void startDragItem(RecyclerView.ViewHolder viewHolder) {
        // Null outside edit mode, so a drag request after editing ends is ignored.
        if (this.itemTouchHelper != null) {
            this.itemTouchHelper.startDrag(viewHolder) ;
        }
    }


    /**
     * 우측 상단 편집 모드 버튼 클릭
     */
    private void onEditModeClick(View view) {
        // Works on the page at currentPage, found by the "f"+position tag that ViewPager2's
        // fragment adapter gives its fragments. A missing fragment or an empty list leaves the
        // screen unchanged and edit mode is not entered.
        if (this.fragmentManager != null && !this.needWideBanner) {
            TodoDayFragment dayFragment = (TodoDayFragment) this.fragmentManager.findFragmentByTag("f" + this.currentPage);
            if (dayFragment != null) {
                ArrayList<ListItem> list = dayFragment.getFragmentData();
                if (list != null && !list.isEmpty()) {
                    // 원본 백업
                    this.originalList = new ArrayList<>();
                    this.originalList.addAll(list);

                    // 편집 모드 UI 컨트롤
                    toggleEditModeViews();

                    // 리스트 setting
                    this.todoListAdapter = new TodoListAdapter2(this.context, true, this.currentPage - CURRENT_PAGE, this.textSize, this.textAlign);
                    this.todoRecyclerView.setAdapter(this.todoListAdapter);

                    this.todoListAdapter.setListData(list);

                    // Dragging is driven by an ItemTouchCallback around the adapter; a new helper
                    // is attached each session and detached in onEditCompleteClick by attaching it
                    // to null.
                    ItemTouchCallback itemTouchCallback = new ItemTouchCallback(this.todoListAdapter);
                    this.itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
                    this.itemTouchHelper.attachToRecyclerView(this.todoRecyclerView);

                    // Item Drag 동작
                    this.todoListAdapter.setTodoListOnStartDragListener(viewHolder -> {
                        startDragItem(viewHolder);
                    });

                    this.todoListAdapter.setOnTodoListEventListener(new TodoEventListener() {
                        @Override
                        public void onItemDelete(int checkedItem) {
                            // 삭제하기 버튼
                            if (deleteButton != null) {
                                // checkedItem is the number of ticked rows. With 3 the format
                                // string is filled with 3 to label the button; with 0 the button
                                // hides.
                                if (checkedItem > 0) {
                                    deleteButton.setVisibility(View.VISIBLE);
                                    deleteButton.setText(String.format(resourceLoader.getString("fassdk_todo_list_delete_btn_text"), checkedItem));
                                } else {
                                    deleteButton.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(int checkedItem) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 편집모드 완료 버튼 클릭
     */
    private void onEditCompleteClick(View view) {
        // Steps run in a fixed order: show progress, detach dragging, delete pending items from
        // storage, detect a reorder, save the new order, reload the pages, leave edit mode, then
        // hide progress and log.
        if (this.editProgressBar != null)
            this.editProgressBar.setVisibility(View.VISIBLE);

        if (this.itemTouchHelper != null) {
            this.itemTouchHelper.attachToRecyclerView(null);
            this.itemTouchHelper = null;
        }

        // 삭제 없데이트
        if (!this.deleteTargets.isEmpty()) {
            // Removing the deleted items from originalList first keeps its positions aligned with
            // the adapter list, which already lost them in onDeleteButtonClick.
            this.originalList.removeAll(this.deleteTargets);
            boolean result = CalendarHelper.multiDelete(this.context, this.deleteTargets);

            if (this.hasCompletedSelected && result) {
                try {
                    FirebaseAnalyticsHelper.getInstance(this.context).writeLog("DELETE_COMPLETE_TODO_SCREEN");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }

        boolean hasModifiedData = false;
        ArrayList<TodoItem> list = new ArrayList<>();

        // update할 데이터와 변경된지 여부를 판단.
        ArrayList<ListItem> adapterList = this.todoListAdapter.getListData();
        if (adapterList != null) {
            int count = adapterList.size();
            ListItem item;
            TodoItem origin;
            TodoItem todo;
            for (int i = 0; i < count; i++) {
                item = adapterList.get(i);
                if (item.getViewType() != 2) {
                    try {
                        origin = (TodoItem) originalList.get(i);
                        todo = (TodoItem) item;
                        if (origin.getPrimaryKey() != todo.getPrimaryKey()) {
                            // 순서가 바뀜.
                            hasModifiedData = true;
                        }
                        list.add(todo);
                    } catch (IndexOutOfBoundsException e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }
        }

        // 변경됨.
        if (hasModifiedData && list.size() > 0) {
            // 실제 DB Update
            TodoManager.getInstance(this.context).swapTodoData(list);

            // Toast
            try {
                // The toast is shown only after a reorder was saved; deletions alone show no
                // toast.
                Toast.makeText(this.context, this.resourceLoader.getString("fassdk_todo_toast_edit_complete"), Toast.LENGTH_SHORT).show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.printStackTrace(e);
            }
        }

        // 데이터 Refresh
        refreshFragmentLists();

        // 토글
        toggleEditModeViews();

        // Hidden again only after the synchronous reload and toggle have finished.
        if (this.editProgressBar != null)
            this.editProgressBar.setVisibility(View.GONE);

        try {
            FirebaseAnalyticsHelper.getInstance(this.context).writeLog("CLICK_EDIT_COMPLETE_BTN");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Uses the all-selected state from the last delete press in this session.
        if (this.allSelectedForDelete) {
            try {
                FirebaseAnalyticsHelper.getInstance(this.context).writeLog("DELETE_ALL_SELECTED_SCREEN");
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // This method is the confirm action of editCompleteDialog, so that dialog is closed last.
        this.editCompleteDialog.dismiss();
    }

    /**
     * 편집모드 완료 버튼 클릭
     */
    private void onEditDoneClick(View view) {
        // Asks for confirmation only when there is something to save: a moved row or pending
        // deletes. Otherwise edit mode ends at once and the pages are reloaded, with nothing
        // written to storage.
        if (this.todoListAdapter != null && (this.todoListAdapter.isMoveItem() || !this.deleteTargets.isEmpty())) {
            this.editCompleteDialog = new MessageDialog(this.context, this.resourceLoader.getString("fassdk_todo_dialog_message5"));
            // The confirm button runs onEditCompleteClick, which saves the changes and then
            // dismisses this dialog.
            this.editCompleteDialog.setDialogView(true, null, this.resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"), this::onEditCompleteClick, false);
            this.editCompleteDialog.show();
        } else {
            // 토글
            toggleEditModeViews();
            // 데이터 Refresh
            refreshFragmentLists();
        }
    }

    /**
     * 일정 추가 버튼 클릭
     */
    private void onInsertClick(View view) {
        // Casting context to Activity assumes the loader was built with an activity. Clicks are
        // dropped once it is finishing, and also while the wide banner is wanted.
        if (!((Activity) this.context).isFinishing()) {
            if (!this.needWideBanner) {
                // 일정 추가 화면 열기
                this.contentsLoaderRequest.doUnlockClick(TodoInsertActivity.getStartActivityIntent(this.context, INVALID_ID), false);

                try {
                    FirebaseAnalyticsHelper.getInstance(this.context).writeLog("CLICK_TODO_INSERT_BTN");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 이전 날자 보기 클릭
     */
    private void onPrevPageClick(View view) {
        // Clamps at page 0, seven days back. At page 0 the decrement gives -1, which is reset to 0
        // without moving the pager. Otherwise setCurrentItem fires onPageSelected, which writes
        // the same value back.
        this.currentPage--;
        if (this.currentPage < 0) {
            this.currentPage = 0;
        } else {
            this.pager.setCurrentItem(this.currentPage);
        }
    }

    /**
     * 다음 날짜 보기 클릭
     */
    private void onNextPageClick(View view) {
        // The upper bound is CURRENT_PAGE * 2 = 14, seven days ahead. From 14 the increment gives
        // 15, which is reset to 14 without moving the pager.
        this.currentPage++;
        if (this.currentPage > (CURRENT_PAGE * 2)) {
            this.currentPage = (CURRENT_PAGE * 2);
        } else {
            this.pager.setCurrentItem(this.currentPage);
        }
    }

    /**
     * 할일 삭제
     *
     * @param list List<ListItem>
     */
    private void removeDeletedItems(ArrayList list) {
        // Runs when DeleteTodoDialog is confirmed. deleteTargets is replaced by the dialog's own
        // result rather than the merged list built in onDeleteButtonClick, and those items are
        // removed from the list passed in before it goes back to the adapter.
        this.deleteTargets = this.multiDeleteDialog.getDeleteData();
        list.removeAll(this.deleteTargets);
        this.todoListAdapter.setListData(list);
    }

    /**
     * 삭제 버튼 클릭
     */
    private void onDeleteButtonClick(View view) {
        if (this.todoListAdapter != null) {
            ArrayList listData = this.todoListAdapter.getListData();
            ArrayList<ListItem> list = new ArrayList<>();

            ListItem listItem;
            TodoItem todo;
            int type;
            boolean scheduleSelected = false;
            for (int i = 0; i < listData.size(); i++) {
                listItem = (ListItem) listData.get(i);
                if (listItem.isDeleteChecked()) {
                    todo = (TodoItem) listItem;
                    list.add(todo);

                    type = todo.getViewType();
                    if (type == 3) {
                        // 일정 포함.
                        scheduleSelected = true;
                    } else if (type == 4) {
                        this.hasCompletedSelected = true;
                    }
                }
            }

            // Adds to earlier selections, so repeated presses in one session accumulate until the
            // mode is toggled. A selection that needs confirmation is kept only once confirmed.
            ArrayList<ListItem> targets = new ArrayList<>(this.deleteTargets);
            targets.addAll(list);

            if (scheduleSelected) {
                // 일정 포함. 다이얼로그 표시
                this.multiDeleteDialog = new DeleteTodoDialog(this.context, targets);
                // The lambda captures listData, the adapter's list at the time of the press, and
                // hands it to removeDeletedItems on confirm.
                this.multiDeleteDialog.setOnDialogConfirmListener(() -> {
                    removeDeletedItems(listData);
                });
                this.multiDeleteDialog.show();
            } else {
                // 일반 일정만 선택됨.
                this.deleteTargets = targets;
                listData.removeAll(this.deleteTargets);
                this.todoListAdapter.setListData(listData);
            }

            // Hidden after every press, even while the confirmation dialog is open; onItemDelete
            // shows it again when rows are ticked.
            this.deleteButton.setVisibility(View.GONE);
            // Read after the removal, so it reflects the adapter's state at this press.
            this.allSelectedForDelete = this.todoListAdapter.isAllSelectedDelete();
        }
    }

    /**
     * 전체 선택 클릭
     */
    private void onSelectAllClick(View view) {
        if (this.todoListAdapter != null) {
            // Only ticks rows; nothing is removed until the delete button is pressed.
            this.todoListAdapter.selectedAllTodo();
        }
    }

    /**
     * 가이드 닫힘 버튼 클릭
     */
    private void onGuideCloseClick(View view) {
        // The listener is on the whole popup, so a tap anywhere on the guide closes it; clearing
        // the flag keeps resetBannerState from reopening it.
        this.guidePopup.setVisibility(View.GONE);
        this.guidePopupVisible = false;
    }

    /**
     * 백버튼 Dialog 종료하기 클릭
     */
    private void onBackDialogEndClick(View view) {
        // 토글
        toggleEditModeViews();
        // 데이터 Refresh
        refreshFragmentLists();

        // Confirm action of the back-press dialog. Ending here discards moves and pending deletes:
        // toggleEditModeViews clears deleteTargets and the pages are reloaded from storage.
        this.editCompleteDialog.dismiss();
    }

    /**
     * Visits page indexes 0 to itemCount - 1 and reloads only the fragments the manager currently
     * holds; pages not yet created are skipped. A failure on one page is logged without stopping
     * the others, and each reloaded page scrolls back to its top.
     */
    public final void refreshFragmentLists() {
        if (this.fragmentManager != null) {
            int fragmentCount = this.pagerAdapter.getItemCount();
            TodoDayFragment dayFragment;
            for (int i = 0; i < fragmentCount; i++) {
                try {
                    dayFragment = (TodoDayFragment) this.fragmentManager.findFragmentByTag("f" + i);
                    if (dayFragment != null) {
                        dayFragment.setUserTodoList();
                        dayFragment.scrollToPositionTop();
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 와이드 네이티브 배너 노출하기.
     */
    public final void loadWideBanner() {
        // Sets bannerLoading before asking the host to fill bannerContainer, so onResume will not
        // start a second request meanwhile. Without a contentsLoaderRequest nothing happens and
        // the flag stays as it was.
        if (this.contentsLoaderRequest != null) {
            this.bannerLoading = true;
            this.contentsLoaderRequest.doLoadNativeBanner(this.bannerContainer, new FineADListener.SimpleFineADListener() {
                private void closeBanner(FineADView adView, View view) {
                    adView.destroy();
                    resetBannerState();
                }

                @Override
                public void onADFailed(FineADError error) {
                    // On failure the ordinary banner ad is requested instead, after the
                    // wide-banner state is reset.
                    resetBannerState();
                    contentsLoaderRequest.doShowBannerAD();
                }

                @Override
                public void onADLoaded(FineADView adView) {
                    // A null container means the views were never bound; the ad is then dropped
                    // and the state reset.
                    if (bannerContainer != null) {
                        try {
                            WideAdBannerView wideAdBannerView = new WideAdBannerView(context);
                            wideAdBannerView.addAdContentsView(adView);
                            wideAdBannerView.setCloseButtonListener(v -> {
                                closeBanner(adView, v);
                            });
                            // Old content is removed first, so a refreshed ad replaces the
                            // previous one instead of stacking under it.
                            bannerContainer.removeAllViews();

                            bannerContainer.addView(wideAdBannerView);

                            // With the screen off, the banner is placed but stays hidden and
                            // bannerLoading remains true until showWideBannerAnimated runs.
                            boolean isScreenOn = LibraryConfig.isScreenOn(context);
                            if (isScreenOn)
                                showWideBannerAnimated();
                        } catch (Exception e) {
                            // Any failure while building the banner view falls back the same way
                            // as onADFailed, plus a stack trace.
                            resetBannerState();
                            contentsLoaderRequest.doShowBannerAD();
                            LogUtil.printStackTrace(e);
                        }
                    } else { // 지금 시점에 컨테이너가 파괴되어있는 상태
                        resetBannerState();
                    }
                }
            });
        }
    }

    /**
     * 아이템 클릭처리
     *
     * @param item     ListItem 객제
     * @param position Page position
     */
    public final void showItemDialog(ListItem item, int position) {
        if (item instanceof TodoItem) {
            this.selectedTodo = (TodoItem) item;
            this.itemDialog = new TodoDialog(this.context, this.selectedTodo, position);
            this.itemDialog.setOnDialogButtonClickListener(new TodoDialog.TodoActionListener() {
                private void onRepeatOptionSelected(int todoType, String todoTag) {
                    // Only type 5 from the repeat dialog reloads the pages; the tag is not used.
                    if (todoType == 5) {
                        refreshFragmentLists();
                    }
                }

                private void completeTodo(View view) {
                    // completeTodoData is handed calendarReceiver, whose onReceive adds
                    // selectedTodo to the calendar and reloads the pages. On success the pages and
                    // the notification are refreshed here too; the confirm dialog closes either
                    // way.
                    if (CalendarHelper.completeTodoData(context, selectedTodo, calendarReceiver)) {
                        // 데이터 Refresh
                        refreshFragmentLists();
                        TNotificationManager.updateNotification(context);
                    }
                    completeDialog.dismiss();
                }

                private void deleteTodo(int todoType, View view) {
                    if (CalendarHelper.deleteTodoData(context, selectedTodo)) {
                        // 데이터 Refresh
                        refreshFragmentLists();
                        TNotificationManager.updateNotification(context);

                        if (todoType == 4) {
                            try {
                                FirebaseAnalyticsHelper.getInstance(context).writeLog("DELETE_COMPLETE_TODO_SCREEN");
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    }
                    deleteConfirmDialog.dismiss();
                }

                @Override
                public void onComplete() {
                    // 완료 처리
                    completeDialog = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message2"));
                    // A fresh confirm dialog per request; its button runs completeTodo, and a
                    // failure to show it is only logged.
                    completeDialog.setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"), this::completeTodo, false);
                    try {
                        completeDialog.show();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                @Override
                public void onDelete() {
                    // 삭제 처리
                    // 현재 완료 리스트이고 반복 일정이지만 완료일정 삭제를 시도하려는것이므로 반복 일정 삭제 팝업을 표시하지 않음.
                    int currentType = selectedTodo.getViewType();
                    if (selectedTodo.getRepeatCycle() == 0 || currentType == 4) {
                        deleteConfirmDialog = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message1"));
                        // currentType is captured now, so the later log follows the type the item
                        // had when delete was chosen.
                        deleteConfirmDialog.setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"), (view) -> {
                            deleteTodo(currentType, view);
                        }, false);
                        try {
                            deleteConfirmDialog.show();
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    } else {
                        try {
                            repeatOptionDialog = new TodoRepeatDialog(context, selectedTodo.getPrimaryKey(), position);
                            repeatOptionDialog.setOnRepeatOptionListener((type, tag) -> {
                                onRepeatOptionSelected(type, tag);
                            });
                            repeatOptionDialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }

                @Override
                public void onEdited() {
                    // 에딧 처리
                    if (contentsLoaderRequest != null) {
                        contentsLoaderRequest.doUnlockClick(TodoInsertActivity.getStartActivityIntent(context, selectedTodo.getPrimaryKey()), false);
                    }
                }
            });
            try {
                this.itemDialog.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 와이드 네이티브 배너 fadeIn 노출
     */
    public final void showWideBannerAnimated() {
        // Clears bannerLoading first, even when the banner is already shown or the container is
        // missing. The fade runs only while wideBannerShown is false.
        this.bannerLoading = false;
        if (this.bannerContainer != null && !this.wideBannerShown) {
            this.bannerContainer.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(this.context, this.resourceLoader.anim.get("fassdk_wide_banner_fade_in"));
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bannerContainer.isShown()) {
                        refreshButton.setVisibility(View.GONE);
                        editModeButton.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                        pager.setVisibility(View.GONE);
                        prevButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                    }
                    // Set even when the container was not on screen at the end, so the fade will
                    // not run again.
                    wideBannerShown = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.bannerContainer.startAnimation(animation);
        }
    }

    @Override
    public boolean canShowCurtainNews() {
        return true;
    }

    @Override
    public boolean canShowBannerAD() {
        // The ordinary banner is refused while the wide banner is wanted.
        return !this.needWideBanner;
    }

    @Override
    public boolean doNotUnlockBackKey() {
        // While editing, the back key stays with this screen, where onBackPressed uses it to leave
        // edit mode.
        return this.isEditMode;
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        // Left slot opens the calendar at the day being viewed and the right slot unlocks; both
        // labels are null.
        int leftIcon = this.resourceLoader.drawable.get("fassdk_btn_calender");
        View.OnClickListener leftClick = this::onCalendarButtonClick;

        int rightIcon = this.resourceLoader.drawable.get("fassdk_btn_unlock");
        View.OnClickListener rightClick = this::onUnlockButtonClick;

        return new ScreenBottomData(leftIcon, null, leftClick, rightIcon, null, rightClick);
    }

    @Override
    public ArrayList<ScreenMenu> getScreenMenus() {
        // 할일 리스트
        ArrayList<ScreenMenu> list = new ArrayList<>();
        list.add(new ScreenMenu("fassdk_menu_icon_todo", this.resourceLoader.getString("fassdk_todo_nav_menu_title_view_all"), this::onViewAllClick, false));
        return list;
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSettingForDisplay() {
        ArrayList<CustomSettingItem> settingItems = new ArrayList<>();
        CustomSettingItem item = new CustomSettingItem(this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_text_size"), null, this::showTextSizeDialog, null, false);
        // Reads the stored size; a missing value keeps 16.
        Object sizeValue = TodoManager.getInstance(this.context).getSettingValue("textSize");
        int textSize = 16;
        if (sizeValue != null) {
            textSize = Integer.parseInt(sizeValue.toString());
        }

        String optionValue;
        // Stored sizes 14, 16, 18 and 20 map to options 1 to 4. case 16 shares the default branch,
        // so any other value, such as 22, shows the same label as 16.
        switch (textSize) {
            case 14:
                optionValue = this.resourceLoader.getString("fassdk_todo_setting_text_size_option1");
                break;
            case 16:
            default:
                optionValue = this.resourceLoader.getString("fassdk_todo_setting_text_size_option2");
                break;
            case 18:
                optionValue = this.resourceLoader.getString("fassdk_todo_setting_text_size_option3");
                break;
            case 20:
                optionValue = this.resourceLoader.getString("fassdk_todo_setting_text_size_option4");
                break;
        }
        item.setOptionValue(optionValue);
        settingItems.add(item);

        return settingItems;
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        ArrayList<CustomSettingItem> settingItems = new ArrayList<>();

        // 백업 및 복구
        settingItems.add(new CustomSettingItem(this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_backup"), null, this::openBackupScreen, null, false));

        // 텍스트 정렬
        CustomSettingItem textItem;
        ImageButton leftButton, centerButton;
        View view;
        try {
            // The alignment row carries an inflated two-button view instead of a text value. Any
            // failure while building it drops only this row.
            textItem = new CustomSettingItem(this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_align"), null, null, null, false, 1);

            view = this.resourceLoader.inflateLayout(this.context, "fassdk_todo_view_setting_align");

            leftButton = (ImageButton) this.resourceLoader.findViewById(view, "btn_align_left");
            centerButton = (ImageButton) this.resourceLoader.findViewById(view, "btn_align_center");

            // Both listeners capture both buttons, so each click can move the highlight from one
            // to the other.
            leftButton.setOnClickListener((v) -> {
                selectLeftAlign(leftButton, centerButton, v);
            });
            centerButton.setOnClickListener((v) -> {
                selectCenterAlign(leftButton, centerButton, v);
            });

            Object alignValue = TodoManager.getInstance(this.context).getSettingValue("textAlign");
            int align = Integer.parseInt(alignValue.toString());
            // Stored 0 highlights left and any other value highlights centre. A missing value
            // throws, is caught below, and the row is omitted.
            if (align == 0) {
                leftButton.setSelected(true);
                leftButton.setColorFilter(this.resourceLoader.getColor(this.context, "apps_theme_color"));
                centerButton.setSelected(false);
                centerButton.setColorFilter(ThemeColorManager.getInstance(this.context).getModeColor("fassdk_menu_bg_3", "_dark"));
            } else {
                leftButton.setSelected(false);
                leftButton.setColorFilter(ThemeColorManager.getInstance(this.context).getModeColor("fassdk_menu_bg_3", "_dark"));
                centerButton.setSelected(true);
                centerButton.setColorFilter(this.resourceLoader.getColor(this.context, "apps_theme_color"));
            }
            textItem.setOptionView(view);

            settingItems.add(textItem);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        boolean completeShow = false;
        CustomSettingItem item;

        Object completeShowValue = TodoManager.getInstance(this.context).getSettingValue("isCompletedTodoShow");
        int value = Integer.parseInt(completeShowValue.toString());
        // Only the stored value 1 turns the switch on.
        if (value == 1) {
            completeShow = true;
        } else {
            completeShow = false;
        }
        // Switch changes go to saveCompletedShowSetting.
        item = new CustomSettingItem(this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_complete_show"), null, null, this::saveCompletedShowSetting, completeShow, 1);
        settingItems.add(item);

        // 정렬방식
        boolean isAsc = false;
        Object sortAscValue = TodoManager.getInstance(this.context).getSettingValue("sortAsc");
        // A missing sortAsc leaves the switch off; any nonzero stored value means ascending.
        if (sortAscValue != null) {
            int ascValue = Integer.parseInt(sortAscValue.toString());
            if (ascValue == 0) {
                isAsc = false;
            } else {
                isAsc = true;
            }
        }
        item = new CustomSettingItem(this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_sort"), null, null, this::saveSortSetting, isAsc, 1);
        settingItems.add(item);

        // 연동 켈린더 선택하기
        boolean isCalendarShow = false;
        // The summary keeps the off text unless isCalendarShow is 1 and an account name is stored.
        String calendarSummary = this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
        try {
            Object showValue = TodoManager.getInstance(this.context).getSettingValue("isCalendarShow");
            int isCalendarshowValue = Integer.parseInt(showValue.toString());
            if (isCalendarshowValue == 1) {
                isCalendarShow = true;
            }

            if (isCalendarShow) {
                Object googleValue = TodoManager.getInstance(this.context).getSettingValue("googleAccountName");
                if (googleValue != null) {
                    String summary = googleValue.toString();
                    // An enabled calendar with an empty or null account name is switched off in
                    // storage so the flag matches the off summary shown.
                    if (TextUtils.isEmpty(summary)) {
                        calendarSummary = this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
                        ContentValues values = new ContentValues();
                        values.put("isCalendarShow", 0);
                        TodoManager.getInstance(this.context).updateSetting(values);
                    } else {
                        // Account names are comma-separated; every comma but the last item's gets
                        // a newline after it, so "a,b,c" becomes "a,\nb,\nc" and each account
                        // shows on its own line.
                        String[] arr = summary.split(",");
                        StringBuilder sb = new StringBuilder();
                        int cnt = 0;
                        for (String str : arr) {
                            cnt++;
                            sb.append(str);
                            if (cnt < arr.length) {
                                sb.append(",\n");
                            }
                        }
                        calendarSummary = sb.toString();
                    }
                } else {
                    calendarSummary = this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
                    ContentValues values = new ContentValues();
                    values.put("isCalendarShow", 0);
                    TodoManager.getInstance(this.context).updateSetting(values);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Any failure, such as a missing or non-numeric flag, shows the off text without
            // changing storage.
            calendarSummary = this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
        }

        CustomSettingItem googleSettingItem = new CustomSettingItem(this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_setting"), null, this::openGoogleCalendarSelect, null, false, 2);
        googleSettingItem.setOptionValue(calendarSummary);
        settingItems.add(googleSettingItem);

        // 완료 옵션 캘린더 표시 설정
        boolean isCompletedTodoSave = false;
        String completedTodoSummary = this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
        try {
            Object saveAccountValue = TodoManager.getInstance(this.context).getSettingValue("isCompletedTodoSave");
            int saveAccount = Integer.parseInt(saveAccountValue.toString());
            if (saveAccount == 1) {
                isCompletedTodoSave = true;
            }

            if (isCompletedTodoSave) {
                Object accountValue = TodoManager.getInstance(this.context).getSettingValue("completedTodoSaveAccount");
                if (accountValue != null) {
                    completedTodoSummary = accountValue.toString();
                    if (TextUtils.isEmpty(completedTodoSummary)) {
                        Object calendarIdValue = TodoManager.getInstance(this.context).getSettingValue("completedTodoSaveId");
                        if (calendarIdValue != null) {
                            completedTodoSummary = CalendarHelper.getCalendarAccountList(this.context, Integer.parseInt(calendarIdValue.toString()));
                            ContentValues values = new ContentValues();
                            values.put("completedTodoSaveAccount", completedTodoSummary);
                            TodoManager.getInstance(this.context).updateSetting(values);
                        } else {
                            completedTodoSummary = this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
                            ContentValues values = new ContentValues();
                            values.put("isCompletedTodoSave", 0);
                            TodoManager.getInstance(this.context).updateSetting(values);
                        }
                    }
                } else {
                    Object calendarIdValue = TodoManager.getInstance(this.context).getSettingValue("completedTodoSaveId");
                    if (calendarIdValue != null) {
                        completedTodoSummary = CalendarHelper.getCalendarAccountList(this.context, Integer.parseInt(calendarIdValue.toString()));
                        ContentValues values = new ContentValues();
                        values.put("completedTodoSaveAccount", completedTodoSummary);
                        TodoManager.getInstance(this.context).updateSetting(values);
                    } else {
                        completedTodoSummary = this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
                        ContentValues values = new ContentValues();
                        values.put("isCompletedTodoSave", 0);
                        TodoManager.getInstance(this.context).updateSetting(values);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            completedTodoSummary = this.resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
        }
        // Tapping this row opens the complete-option screen; its value is the summary computed
        // above.
        CustomSettingItem completeOptionSetting = new CustomSettingItem(this.resourceLoader.getString("fassdk_todo_dialog_select_option_text"), null, this::openCompleteOption, null, false, 2);
        completeOptionSetting.setOptionValue(completedTodoSummary);
        settingItems.add(completeOptionSetting);
        return settingItems;
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData themePreviewData) {
        // Builds a preview inside the given parent: the same layout with weight 1, and a second
        // pager adapter built with the preview data, opening on currentPage without animation. No
        // click listeners are attached here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        themePreviewData.parentsView.addView(this.resourceLoader.inflateLayout("fassdk_view_screen_todo"), params);

        AppCompatActivity activity = (AppCompatActivity) this.context;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final ThemePreviewPagerAdapter previewPagerAdapter = new ThemePreviewPagerAdapter(fragmentManager, activity.getLifecycle(), this, themePreviewData);
        ViewPager2 previewPager = (ViewPager2) this.resourceLoader.findViewById(themePreviewData.parentsView, "pager_todo");
        if (previewPager != null) {
            previewPager.setOffscreenPageLimit(1);
            previewPager.setAdapter(previewPagerAdapter);
            previewPager.setCurrentItem(this.currentPage, false);
        }
    }

    @Override
    public void prepareContents(OnPreparedListener listener) {
        // Nothing needs loading ahead of time, so the listener is told at once and
        // isPrepareContents always reports ready.
        if (listener != null)
            listener.onPrepared(1);
    }

    @Override
    public boolean isPrepareContents() {
        return true;
    }

    @Override
    public void onFragmentEvent(@NonNull String eventType, int pageNumber, Object obj) {
        if ("LIST_ITEM_CLICK".equals(eventType) && obj != null) {
            // 아이템 클릭
            ListItem item = (ListItem) obj;
            switch (item.getViewType()) {
                case 2: {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse("content://com.android.calendar/events/" + ((ScheduleItem) item).getId());
                    intent.setData(uri);
                    // Started directly on the context rather than through contentsLoaderRequest as
                    // the other launches are.
                    context.startActivity(intent);
                    try {
                        FirebaseAnalyticsHelper.getInstance(this.context).writeLog("CLICK_CALENDAR_OPEN_BTN", "list");
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    break;
                }
                case 0:
                case 1:
                case 3:
                case 4:
                    showItemDialog(item, pageNumber - CURRENT_PAGE);
                    break;
            }
        }
    }

    @Override
    public void setView(LinearLayout screenLayout) {
        // needWideBanner is decided once here. Text size and alignment are each read in their own
        // try, so one bad setting keeps its default (16, and 0 for alignment) without blocking the
        // other.
        this.needWideBanner = isNeedToShowWideBannerAD();

        try {
            Object textSizeValue = TodoManager.getInstance(this.context).getSettingValue("textSize");
            if (textSizeValue != null) {
                this.textSize = Integer.parseInt(textSizeValue.toString());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // 텍스트 정렬 설정값 저장
        try {
            Object textAlignValue = TodoManager.getInstance(this.context).getSettingValue("textAlign");
            if (textAlignValue != null) {
                this.textAlign = Integer.parseInt(textAlignValue.toString());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            // 최초실행 가이드 노출 여부
            this.guidePopupVisible = GuidePopupHelper.getInstance(this.context).isShowGuidPopup();
        } catch (Exception e) {
            // If the guide state cannot be read, the guide stays hidden.
            this.guidePopupVisible = false;
            LogUtil.printStackTrace(e);
        }

        // Setting View.
        inflateContents(screenLayout);
    }

    /**
     * 화면 View setting
     */
    public final void inflateContents(LinearLayout screenLayout) {
        // Adds the layout with weight 1 so it fills the rest of screenLayout, then binds each view
        // by resource name. A null result becomes a null field; only addButton is null-checked
        // later.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        screenLayout.addView(this.resourceLoader.inflateLayout(this.context, "fassdk_view_screen_todo"), params);

        this.refreshButton = (ImageButton) this.resourceLoader.findViewById(screenLayout, "btn_todo_refresh");
        this.headerTitle = (TextView) this.resourceLoader.findViewById(screenLayout, "tv_todo_header_title");
        this.editModeButton = (ImageButton) this.resourceLoader.findViewById(screenLayout, "btn_todo_edit_mode");
        this.editCompleteButton = (TextView) this.resourceLoader.findViewById(screenLayout, "tv_todo_edit_mode_complete_btn");
        this.addButton = (ImageView) this.resourceLoader.findViewById(screenLayout, "btn_todo_add_work");
        this.pager = (ViewPager2) this.resourceLoader.findViewById(screenLayout, "pager_todo");
        this.todoRecyclerView = (RecyclerView) this.resourceLoader.findViewById(screenLayout, "list_todo_edit");
        this.prevButton = (ImageButton) this.resourceLoader.findViewById(screenLayout, "btn_todo_prev");
        this.nextButton = (ImageButton) this.resourceLoader.findViewById(screenLayout, "btn_todo_next");
        this.bannerContainer = (FrameLayout) this.resourceLoader.findViewById(screenLayout, "layout_ad_wide_banner_container");
        this.editProgressBar = (ProgressBar) this.resourceLoader.findViewById(screenLayout, "progress_todo_edit");
        this.deleteButton = (TextView) this.resourceLoader.findViewById(screenLayout, "tv_todo_delete_btn");
        this.allSelectedButton = (TextView) this.resourceLoader.findViewById(screenLayout, "tv_todo_edit_mode_all_selected_btn");
        this.guidePopup = (LinearLayout) this.resourceLoader.findViewById(screenLayout, "view_todo_guide_popup");

        // Pager setup is deferred: a new thread posts setupPagerAndListeners to the UI thread, so
        // adapter and listeners are attached after this method returns, and fragmentManager and
        // pagerAdapter stay null until then.
        new Thread(this::setupPagerOnUiThread).start();
    }

    /**
     * View setting 완료
     * View Listener 설정
     */
    public final void setupPagerAndListeners() {
        // Also re-run from onResume when the text size or alignment changed. Each run builds a new
        // adapter, so the pages are recreated with the new text settings, and adds another
        // page-change callback.
        this.headerTitle.setOnClickListener(this::onTodayButtonClick);
        this.refreshButton.setOnClickListener(this::onRefreshClick);
        this.editModeButton.setOnClickListener(this::onEditModeClick);
        this.editCompleteButton.setOnClickListener(this::onEditDoneClick);
        // addButton is the only view checked for null before a listener is set.
        if (this.addButton != null)
            this.addButton.setOnClickListener(this::onInsertClick);

        AppCompatActivity activity = (AppCompatActivity) this.context;
        this.fragmentManager = activity.getSupportFragmentManager();

        this.pagerAdapter = new ThemePreviewPagerAdapter(this.fragmentManager, activity.getLifecycle(), this);
        // An offscreen limit of 1 keeps the pages next to the visible one alive, so
        // refreshFragmentLists finds them by tag along with the visible page.
        this.pager.setOffscreenPageLimit(1);
        this.pager.setAdapter(this.pagerAdapter);
        // Opens on currentPage without animation, so a rebuild from onResume stays on the day
        // being viewed.
        this.pager.setCurrentItem(this.currentPage, false);
        this.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The previous arrow hides on page 0 and the next arrow on page 14; the edit
                // button is visible only on today's page, 7.
                if (position == 0) {
                    // 첫 날
                    prevButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else if (position == (CURRENT_PAGE * 2)) {
                    // 마지막 날
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                } else {
                    // 중간
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }

                if (position == CURRENT_PAGE) {
                    editModeButton.setVisibility(View.VISIBLE);
                } else {
                    editModeButton.setVisibility(View.INVISIBLE);
                }
                // currentPage follows swipes here, and the header is then rebuilt from it.
                currentPage = position;

                updateHeaderDate();
            }
        });

        this.prevButton.setOnClickListener(this::onPrevPageClick);
        this.nextButton.setOnClickListener(this::onNextPageClick);
        this.deleteButton.setOnClickListener(this::onDeleteButtonClick);
        this.allSelectedButton.setOnClickListener(this::onSelectAllClick);
        this.guidePopup.setOnClickListener(this::onGuideCloseClick);

        // 가이드 노출
        if (!needWideBanner && this.guidePopupVisible) {
            this.guidePopup.setVisibility(View.VISIBLE);
            try {
                int cnt = this.guidePopup.getChildCount();
                View child;
                // Only direct ImageView children get the exclude_shadow tag; nested views are not
                // visited.
                for (int i = 0; i < cnt; i++) {
                    child = this.guidePopup.getChildAt(i);
                    if (child instanceof ImageView) {
                        child.setTag(this.resourceLoader.id.get("exclude_shadow"), Boolean.TRUE);
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back never reaches the base class. With moves or pending deletes, a
        // confirm dialog offers to end editing through onBackDialogEndClick; otherwise edit mode
        // ends at once and the pages reload.
        if (isEditMode) {
            // Edit mode
            if (this.todoListAdapter != null && (this.todoListAdapter.isMoveItem() || !this.deleteTargets.isEmpty())) {
                this.editCompleteDialog = new MessageDialog(this.context, this.resourceLoader.getString("fassdk_todo_dialog_message6"));
                this.editCompleteDialog.setDialogView(true, null, this.resourceLoader.getString("fassdk_todo_dialog_btn_text_end"), this::onBackDialogEndClick, false);
                this.editCompleteDialog.show();
            } else {
                // 토글
                toggleEditModeViews();
                // 데이터 Refresh
                refreshFragmentLists();
            }

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Handed to completeTodoData by the complete callback. When it fires, it adds selectedTodo to
     * the calendar whose id it reads from settings and reloads the pages on success. selectedTodo
     * is read at delivery time, not at completion time.
     */
    public final BroadcastReceiver calendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The outer context is used rather than the receiver's argument; the calendar chosen
            // for completed todos is read from the todo settings now.
            mGoogleCalendarID = CalendarHelper.getGoogleCalendarID(TodoContentsLoader.this.context);
            // A false result leaves the pages as they are.
            boolean result = CalendarHelper.addCompleteTodo(TodoContentsLoader.this.context, selectedTodo, mGoogleCalendarID);
            if (result) {
                // 데이터 Refresh
                refreshFragmentLists();
            }
        }
    };

    /**
     * Closes each dialog field that is showing; dialogs never created are skipped. Each close has
     * its own try, so one failure does not keep the rest open.
     */
    public void dismissDialog() {
        try {
            if (this.itemDialog != null && this.itemDialog.isShowing()) {
                this.itemDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            if (this.completeDialog != null && this.completeDialog.isShowing()) {
                this.completeDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            if (this.deleteConfirmDialog != null && this.deleteConfirmDialog.isShowing()) {
                this.deleteConfirmDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            if (this.repeatOptionDialog != null && this.repeatOptionDialog.isShowing()) {
                this.repeatOptionDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            if (this.settingDialog != null && this.settingDialog.isShowing()) {
                this.settingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            if (this.editCompleteDialog != null && this.editCompleteDialog.isShowing()) {
                this.editCompleteDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void unregisterCalendarReceiver() {
        try {
            // Called from destroy; any exception is only logged.
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.calendarReceiver);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void destroy() {
        unregisterCalendarReceiver();
    }

    @Override
    public void onHomeKeyPressed() {
        try {
            // The home key closes any open dialog.
            dismissDialog();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public boolean handleBackey() {
        // Reports that this screen does not take the back key itself.
        return false;
    }

    @Override
    public void onNativeAdRefresh() {
        // Reloads the wide banner only while it is still wanted; after resetBannerState this does
        // nothing.
        if (this.needWideBanner)
            loadWideBanner();
    }

    @Override
    public void onResume() {
        // Runs only with the screen on. A stored text size or alignment that differs from the
        // loaded one triggers setupPagerAndListeners to rebuild the pages; if both changed, it
        // runs twice.
        if (LibraryConfig.isScreenOn(this.context)) {
            try {
                // textSize
                Object iValue = TodoManager.getInstance(this.context).getSettingValue("textSize");
                if (iValue != null && this.textSize != Integer.parseInt(iValue.toString())){
                    this.textSize = Integer.parseInt(iValue.toString());
                    setupPagerAndListeners();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // 텍스트 정렬 설정값 저장
            try {
                Object alignValue = TodoManager.getInstance(this.context).getSettingValue("textAlign");
                if (alignValue != null && this.textAlign != Integer.parseInt(alignValue.toString())) {
                    this.textAlign = Integer.parseInt(alignValue.toString());
                    setupPagerAndListeners();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // Without the full version, a wanted wide banner is loaded unless a load is already
            // pending. With the full version, resetBannerState drops any banner and unblocks the
            // controls.
            if (!ScreenAPI.getInstance(this.context).isFullVersion()) {
                if (this.needWideBanner) {
                    if (!bannerLoading) {
                        loadWideBanner();
                    }
                }
            } else {
                resetBannerState();
            }
        }
    }

    /**
     * 상단 헤더 날자 텍스트 업데이트
     */
    public final void updateHeaderDate() {
        String title;
        Calendar calendar = Calendar.getInstance();
        // page is the day offset from today; e.g. page 9 gives 2, and calendar moves two days
        // ahead.
        int page = this.currentPage - CURRENT_PAGE;

        // 달력 이동
        calendar.add(Calendar.DATE, page);

        if (page == 0) {
            // Offset 0 shows the localized today text without a date.
            title = this.resourceLoader.getString("fassdk_todo_today");
        } else {
            String dayOfWeek;
            // Java's DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The default branch is
            // unreachable in practice, but a null name still falls through to the format without a
            // weekday.
            int w = calendar.get(Calendar.DAY_OF_WEEK);
            switch (w) {
                case 1:
                    dayOfWeek = this.resourceLoader.getString("fassdk_todo_day_of_week_sun");
                    break;
                case 2:
                    dayOfWeek = this.resourceLoader.getString("fassdk_todo_day_of_week_mon");
                    break;
                case 3:
                    dayOfWeek = this.resourceLoader.getString("fassdk_todo_day_of_week_tue");
                    break;
                case 4:
                    dayOfWeek = this.resourceLoader.getString("fassdk_todo_day_of_week_wed");
                    break;
                case 5:
                    dayOfWeek = this.resourceLoader.getString("fassdk_todo_day_of_week_thu");
                    break;
                case 6:
                    dayOfWeek = this.resourceLoader.getString("fassdk_todo_day_of_week_fri");
                    break;
                case 7:
                    dayOfWeek = this.resourceLoader.getString("fassdk_todo_day_of_week_sat");
                    break;
                default:
                    dayOfWeek = null;
                    break;

            }
            // MONTH is 0-based, hence the + 1. For a Saturday two days ahead, text1 receives
            // month, date and the Saturday string; text2 is used only when the weekday string is
            // empty.
            if (TextUtils.isEmpty(dayOfWeek)) {
                title = String.format(this.resourceLoader.getString("fassdk_todo_header_date_text2"),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            } else {
                title = String.format(this.resourceLoader.getString("fassdk_todo_header_date_text1"),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), dayOfWeek);
            }
        }
        this.headerTitle.setText(title);
    }

    /**
     * 편집모드 / 일반모드 UI 토글
     */
    public final void toggleEditModeViews() {
        // Chooses the view set from the state before the flip: leaving edit mode restores header,
        // pager, arrows and toolbar buttons and hides the edit list; entering does the reverse.
        // Both directions clear deleteTargets, so deletions not saved by onEditCompleteClick are
        // dropped, and isEditMode is flipped last.
        if (this.isEditMode) {
            this.editCompleteButton.setVisibility(View.GONE);
            this.todoRecyclerView.setVisibility(View.GONE);
            this.refreshButton.setVisibility(View.VISIBLE);
            this.allSelectedButton.setVisibility(View.GONE);
            this.headerTitle.setVisibility(View.VISIBLE);
            this.editModeButton.setVisibility(View.VISIBLE);
            this.addButton.setVisibility(View.VISIBLE);
            // Both arrows return regardless of the page; onPageSelected corrects them on the next
            // page change.
            this.prevButton.setVisibility(View.VISIBLE);
            this.nextButton.setVisibility(View.VISIBLE);
            this.pager.setVisibility(View.VISIBLE);
            // 편집 모드 삭제버튼
            this.deleteButton.setVisibility(View.GONE);
        } else {
            this.editCompleteButton.setVisibility(View.VISIBLE);
            this.todoRecyclerView.setVisibility(View.VISIBLE);
            this.refreshButton.setVisibility(View.INVISIBLE);
            this.allSelectedButton.setVisibility(View.VISIBLE);
            this.headerTitle.setVisibility(View.INVISIBLE);
            this.editModeButton.setVisibility(View.GONE);
            this.addButton.setVisibility(View.GONE);
            this.prevButton.setVisibility(View.INVISIBLE);
            this.nextButton.setVisibility(View.INVISIBLE);
            this.pager.setVisibility(View.GONE);
        }
        if (this.deleteTargets != null)
            this.deleteTargets.clear();
        this.isEditMode = !this.isEditMode;
    }

    /**
     * 배너와 관련된 상태값들 초기화
     */
    public final void resetBannerState() {
        // Returns to the layout without a banner and clears needWideBanner, so the blocked
        // handlers work again and canShowBannerAD returns true. Each view is null-checked so this
        // also works when the views are not bound.
        bannerLoading = false;
        needWideBanner = false;
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        }
        if (refreshButton != null)
            refreshButton.setVisibility(View.VISIBLE);
        if (editModeButton != null)
            editModeButton.setVisibility(View.VISIBLE);
        if (addButton != null)
            addButton.setVisibility(View.VISIBLE);
        if (pager != null)
            pager.setVisibility(View.VISIBLE);
        if (prevButton != null)
            prevButton.setVisibility(View.VISIBLE);
        if (nextButton != null)
            nextButton.setVisibility(View.VISIBLE);
        // The guide returns only if it was never closed and its view exists.
        if (this.guidePopupVisible && this.guidePopup != null) {
            this.guidePopup.setVisibility(View.VISIBLE);
        }
    }
}
