/*
 * Shows one day's to-do list in a RecyclerView by combining locally stored to-dos with
 * calendar-provider events. The page index passed to newInstance becomes the day offset position -
 * 7, so page 7 is today and page 6 is yesterday. setUserTodoList runs from onCreateView and again
 * from onResume. It rebuilds the shared dataList with remaining and repeating to-dos. When the
 * screen is on and a calendar account exists, it also starts a loader whose id is the page index.
 * onLoadFinished then appends that day's calendar entries and completed items, switches between
 * the list and the empty view, and hands dataList to the adapter.
 */
package app.todo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import app.adapter.TodoListAdapter2;

import app.model.ListItem;
import app.model.ScheduleItem;
import app.model.TodoItem;

import listener.FragmentEventListener;
import app.listener.TodoEventListener;

import app.util.CalendarHelper;
import manager.TodoManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TodoDayFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Returns the hosting activity, which is null while the fragment is not attached; it serves as
     * the context for the gesture detector.
     */
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }


    public ResourceLoader resourceLoader;
    public FragmentEventListener fragmentEventListener;

    /**
     * Looked up in setUserTodoList; an empty value skips the calendar loader.
     */
    public String calendarAccountName;

    public TodoManager todoDataManager;

    /**
     * Set from the isCompletedTodoShow setting (1 means true) each time completed items may be
     * appended.
     */
    public boolean completedTodoShown;

    public TodoListAdapter2 todoAdapter;
    public RecyclerView todoListView;
    public GestureDetector gestureDetector;
    public View emptyView;
    /**
     * Page index read from the arguments; every day offset here is derived as position - 7, and
     * the same value is used as the loader id.
     */
    public int position;
    /**
     * Single list rebuilt in place: cleared at the start of setUserTodoList and appended to by
     * onLoadFinished, so indexes from the adapter click callback refer to it.
     */
    public final ArrayList<ListItem> dataList = new ArrayList<>();

    /**
     * textSize and textAlign stay 0 when their setting is missing or not an integer.
     */
    public int textSize;
    public int textAlign;
    public ThemePreviewData themePreviewData;

    /**
     * Stores the page under "position"; onCreateView reads it back, so a fragment created without
     * these arguments keeps position 0 and shows offset -7.
     */
    public static TodoDayFragment newInstance(int page) {
        TodoDayFragment fragment = new TodoDayFragment();
        Bundle args = new Bundle();

        args.putInt("position", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads completed events from the calendar whose id is stored under completedTodoSaveId.
     * Returns null when that id is missing or not positive, or when any step throws. Returns an
     * empty list when no row matches, so callers must check for null.
     */
    @SuppressLint("MissingPermission")
    public final ArrayList<TodoItem> queryCompletedTodos(int dateDelta) {
        ArrayList<TodoItem> list = null;
        long calendarId = 0;

        try {
            Object calendarId_ = todoDataManager.getSettingValue("completedTodoSaveId");
            if(calendarId_ != null) {
                calendarId = Long.parseLong(calendarId_.toString());
            }
            if(calendarId > 0) {
                final String[] EVENT_PROJECTION = { CalendarContract.Events.TITLE};

                // Run query
                String selection = "(" + CalendarContract.Events.CALENDAR_ID + "==" + calendarId;
                selection += ") AND (" + CalendarContract.Events.DELETED + " != 1";  // 삭제되지 않은 이벤트

                // The day is today shifted by dateDelta; for dateDelta -1 the span covers
                // yesterday from 00:00:00 to 23:59:59 local time, and only events starting inside
                // it match.
                Calendar cal = Calendar.getInstance();

                // 날짜 범위 설정 (해당 일 00:00:00 ~ 23:59:59)
                cal.add(Calendar.DATE, dateDelta);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);

                long begin = cal.getTimeInMillis();

                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                long end = cal.getTimeInMillis();

                selection += ") AND ("+CalendarContract.Events.DTSTART + ">=" + begin + " AND "+CalendarContract.Events.DTSTART+"<="+end;

                // A LIKE prefix pattern keeps only titles that begin with the completed tag.
                selection += ") AND (" + CalendarContract.Events.TITLE + " LIKE '"+resourceLoader.getString("fassdk_todo_complete_tag")+"%')";  //완료 태그가 붙은 녀석들 모두

                list = new ArrayList<TodoItem>();
                // Only the title column is read, and rows arrive ordered by end time ascending.
                Cursor cursor = getContext().getContentResolver()
                        .query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selection, null, CalendarContract.Events.DTEND + " ASC");
                if(cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String title = cursor.getString(0);
                        // Rows with an empty title are dropped.
                        if (!TextUtils.isEmpty(title)) {
                            TodoItem item = new TodoItem();
                            // Each hit becomes a view-type 4 item with the fixed key -1000, so
                            // these rows are not tied to a stored to-do; replace strips every
                            // occurrence of the tag from the title, not only the leading one.
                            item.setViewType(4);
                            item.setPrimaryKey(-1000L);
                            item.setTitle(title.replace(resourceLoader.getString("fassdk_todo_complete_tag"), ""));
                            list.add(item);
                        }
                    }
                }

                if(cursor != null){
                    cursor.close();
                }
            }


        }catch (Exception e){
            LogUtil.printStackTrace(e);
            list = null;
        }

        return list;
    }


    public ArrayList<ListItem> getFragmentData(){
        return dataList;
    }

    /**
     * The loader id is the page index, so id - 7 mirrors position - 7.
     */
    @NonNull
    @Override
    public Loader onCreateLoader(int id, @Nullable Bundle args) {
        int day = id-7;

        // Returns null instead of a loader in three cases: there is no context, CalendarHelper
        // gives an empty selection, or building the loader throws.
        try{
            String selection = CalendarHelper.getCalendarSelection(calendarAccountName, day);

            Uri uri = CalendarContract.Events.CONTENT_URI;

            if(getContext() != null && !TextUtils.isEmpty(selection)) {
                String[] PROJECTION = {
                        CalendarContract.Events._ID, // 0
                        CalendarContract.Events.ALL_DAY,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                        CalendarContract.Events.TITLE, // 4
                        CalendarContract.Events.STATUS,
                        CalendarContract.Events._SYNC_ID,
                        CalendarContract.Events.ORIGINAL_SYNC_ID,
                        CalendarContract.Events.RRULE,
                        CalendarContract.Events.RDATE,
                        CalendarContract.Events.DURATION,
                        CalendarContract.Events.LAST_DATE,
                };

                // Events come back earliest start first; the resulting cursor goes to
                // CalendarHelper.getCalendarCursorData in onLoadFinished.
                String sortOrder = CalendarContract.Events.DTSTART + " ASC";
                return new CursorLoader(getContext(),
                        uri,
                        PROJECTION,
                        selection,
                        null,
                        sortOrder);
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both helpers are created first because the settings reads and the layout lookup below
        // depend on them.
        resourceLoader = ResourceLoader.createInstance(getContext());
        todoDataManager = TodoManager.getInstance(getContext());

        if(getArguments() != null) {
            position = getArguments().getInt("position");
        }

        // Each setting is parsed in its own try block, so a bad textSize value does not stop
        // textAlign from loading.
        try {
           Object textSizeStr = todoDataManager.getSettingValue("textSize");
           if(textSizeStr != null) {
               textSize = Integer.parseInt(textSizeStr.toString());
           }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }


        try {
            Object textAlign_ = todoDataManager.getSettingValue("textAlign");
            if(textAlign_ != null) {
                textAlign = Integer.parseInt(textAlign_.toString());
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }




        View view = inflater.inflate(resourceLoader.layout.get("fassdk_view_pager_todo"), container, false);

        if (view != null) {

            int day = position-7;

            // The adapter is built with the day offset and the text settings read above.
            todoAdapter = new TodoListAdapter2(getContext(),false, day, textSize, textAlign);

            todoAdapter.setOnTodoListEventListener(new TodoEventListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            if (fragmentEventListener != null) {
                                fragmentEventListener.onFragmentEvent("LIST_ITEM_CLICK", TodoDayFragment.this.position, dataList.get(position));
                            }
                        }catch (Exception e){
                            LogUtil.printStackTrace(e);
                        }
                    }

                    // Deletion events are ignored here.
                    @Override
                    public void onItemDelete(int position) {

                    }
                });

            gestureDetector = new GestureDetector(getLifecycleActivity(), new TodoGestureListener());


            todoListView = (RecyclerView)resourceLoader.findViewById(view, "list_todo");

            emptyView = resourceLoader.findViewById(view, "layout_empty");

            if(todoListView != null) {


                // Every touch is fed to the gesture detector. Returning false means the listener
                // never intercepts, so normal scrolling and item clicks still reach the list.
                todoListView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        gestureDetector.onTouchEvent(e);
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {


                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                    }
                });

                todoListView.setAdapter(todoAdapter);
            }

            setUserTodoList();
        }

        // 폰트 및 그림자 적용
        if(view != null){
            GraphicsUtil.setTypepace(view);
            GraphicsUtil.setShadow(view);
        }

        return view;
    }

    /**
     * Destroys the loader by its id and redraws from whatever dataList currently holds.
     */
    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        LoaderManager.getInstance(this).destroyLoader(loader.getId());
        if(dataList.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            todoListView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            todoListView.setVisibility(View.VISIBLE);

            todoAdapter.setListData(dataList);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor finalData) {
        // Uses the same id-to-day mapping as onCreateLoader.
        int dId = loader.getId();
        int day = dId - 7;
        emptyView.setVisibility(View.GONE);
        todoListView.setVisibility(View.VISIBLE);

        try {
            // Calendar rows are appended after the local to-dos already placed by setUserTodoList.
            ArrayList<ScheduleItem> dataList_ = CalendarHelper.getCalendarCursorData(getContext(), finalData, day);
            dataList.addAll(dataList_);

            // A missing isCompletedTodoShow setting throws here and is caught below. Calendar rows
            // already added stay, but no completed items are appended.
            int completedTodoShowFlag = Integer.parseInt(todoDataManager.getSettingValue("isCompletedTodoShow").toString());
            completedTodoShown = completedTodoShowFlag == 1;

            if (completedTodoShown) {
                ArrayList<TodoItem> completedList_ = todoDataManager.getCompleteTodo(day);
                if (completedList_ != null) {
                    dataList.addAll(completedList_);
                }

                ArrayList<TodoItem> list = queryCompletedTodos(day);
                if (list != null) {
                    dataList.addAll(list);
                }
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

        // The loader is destroyed after each result, so the next setUserTodoList call starts a
        // fresh query through initLoader.
        LoaderManager.getInstance(this).destroyLoader(dId);

        if(dataList.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            todoListView.setVisibility(View.GONE);
        }else {

            emptyView.setVisibility(View.GONE);
            todoListView.setVisibility(View.VISIBLE);
            todoAdapter.setListData(dataList);
        }

        // The preview listener is told once data is displayed, including when the list is empty.
        if(themePreviewData != null){
            themePreviewData.previewListener.onPreviewReady();
        }
    }

    /**
     * Lets a mostly horizontal drag pass to the parent view while keeping vertical scrolls inside
     * the list.
     */
    public class TodoGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Keep the parent from intercepting touch events.
            todoListView.getParent().requestDisallowInterceptTouchEvent(true);
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // With distanceX 15 and distanceY 4, the parent may intercept. With distanceX 2 and
            // distanceY 12, the list keeps the gesture. A vertical move of 10 or less without
            // horizontal lead changes nothing.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                todoListView.getParent().requestDisallowInterceptTouchEvent(false);
            } else if (Math.abs(distanceY) > 10) {
                todoListView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds the list on every resume, so to-dos and settings changed elsewhere show when the
     * page returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserTodoList();
    }

    // 목록을 맨 위로 스크롤.
    public void scrollToPositionTop(){
        if (todoListView != null) {
            todoListView.scrollToPosition(0);
        }
    }
    public void setOnFragmentEventListener(FragmentEventListener listener) {
        this.fragmentEventListener = listener;
    }
    public void setThemePreviewData(ThemePreviewData themePreviewData){
        this.themePreviewData = themePreviewData;
    }


    /**
     * Compares s2 to s1, giving descending order: indexes 1, 3, 2 sort to 3, 2, 1.
     */
    public static int compareByOrderIndex(TodoItem s1, TodoItem s2) {
        return Integer.compare(s2.getOrderByIndex(), s1.getOrderByIndex());
    }

    public void setUserTodoList(){
        // Clearing first makes each call start fresh; calendar rows arrive later through the
        // loader.
        dataList.clear();
        ArrayList<TodoItem> userAddedList = todoDataManager.getRemainingTodoList();

        // Calendar and completed items are only added while the screen is on; when it is off, only
        // the local to-dos are shown.
        boolean isScreenOn = LibraryConfig.isScreenOn(getContext());

        int day = position-7;


        // Repeating to-dos for this day join the remaining ones before sorting, so both share one
        // order.
        ArrayList<TodoItem> repeatTodoList = todoDataManager.getRepeatTodoList(day);
        if(repeatTodoList != null && !repeatTodoList.isEmpty()) {
            userAddedList.addAll(repeatTodoList);
        }




        if(!userAddedList.isEmpty()) {
            Collections.sort(userAddedList, (s1, s2) -> {
                return compareByOrderIndex(s1, s2);
            });
            dataList.addAll(userAddedList);
        }





        if(isScreenOn) {
            calendarAccountName = CalendarHelper.getCalendarAccountName(getContext());

            if(!TextUtils.isEmpty(calendarAccountName)) {
                // No visibility or adapter update happens on this path until onLoadFinished runs.
                LoaderManager.getInstance(this).initLoader(position, null, this);
            }else{
                try {
                    // With no calendar account, the isCalendarShow setting is set to 0 and
                    // completed items are added directly, as in onLoadFinished but without
                    // calendar rows.
                    ContentValues values = new ContentValues();
                    values.put("isCalendarShow", 0);

                    todoDataManager.updateSetting(values);


                    int completedTodoShowFlag = Integer.parseInt(todoDataManager.getSettingValue("isCompletedTodoShow").toString());
                    completedTodoShown = completedTodoShowFlag == 1;

                    if (completedTodoShown) {

                        ArrayList<TodoItem> completedList_ = todoDataManager.getCompleteTodo(day);
                        if (completedList_ != null) {
                            dataList.addAll(completedList_);
                        }
                        ArrayList<TodoItem> list = queryCompletedTodos(day);
                        if (list != null) {
                            dataList.addAll(list);
                        }
                    }
                }catch (Exception e){
                    LogUtil.printStackTrace(e);
                }

                if(dataList.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                    todoListView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    todoListView.setVisibility(View.VISIBLE);

                    todoAdapter.setListData(dataList);
                }
            }
        }else{
            // Shows the empty view or the list, with local to-dos only.
            if(dataList.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
                todoListView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.GONE);
                todoListView.setVisibility(View.VISIBLE);

                todoAdapter.setListData(dataList);
            }
        }
    }

}
