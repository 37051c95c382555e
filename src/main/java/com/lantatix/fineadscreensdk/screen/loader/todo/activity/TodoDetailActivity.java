package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.TodoListAdapter;
import app.listener.TodoEventListener;
import app.model.ListItem;
import app.model.TodoItem;
import manager.TodoManager;

/**
 * Every todo on one screen: the ones still to do under the "all" folder, the done ones under the
 * done folder; a todo still to do opens for editing, and the search screen opens from here.
 */
public class TodoDetailActivity extends TodoBannerActivity {
    public TodoListAdapter todoAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TodoDetailActivity.class);
        // SINGLE_TOP reuses this screen when it is already on top instead of stacking another
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeStyle("TodoTheme.LightMode", "TodoTheme.DarkMode");
        applyStatusBarColor();
        setLayoutWithTypeface("fassdk_todo_activity_detail", false);
        resourceLoader.findViewById(this, "iv_back_btn").setOnClickListener(v -> finish());
        resourceLoader.findViewById(this, "iv_search_btn").setOnClickListener(v -> TodoSearchActivity.startActivity(this));
        int align = 0;
        // The alignment defaults to 0 when no textAlign setting is stored.
        Object alignValue = TodoManager.getInstance(this).getSettingValue("textAlign");
        if (alignValue != null) align = Integer.parseInt(alignValue.toString());
        todoAdapter = new TodoListAdapter(this, false, false, align);
        todoAdapter.setOnTodoListEventListener(new TodoEventListener() {
            @Override
            public void onItemClick(int position) {
                ListItem item = todoAdapter.getItem(position);
                if (item instanceof TodoItem && item.getViewType() != 4) {
                    TodoInsertActivity.startActivity(TodoDetailActivity.this, ((TodoItem) item).getPrimaryKey());
                }
            }

            @Override
            public void onItemDelete(int position) {
            }
        });
        ((RecyclerView) resourceLoader.findViewById(this, "rv_todo_list")).setAdapter(todoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        TodoManager todoManager = TodoManager.getInstance(this);
        ArrayList<TodoItem> remaining = todoManager.getRemainingTodoList("");
        ArrayList<TodoItem> done = todoManager.getCompleteTodoList("");
        ArrayList<ListItem> items = new ArrayList<>();
        items.add(folder(TodoListAdapter.VIEWTYPE_ALL_FOLDER, "fassdk_todo_nav_menu_title_view_all", remaining.size()));
        items.addAll(remaining);
        items.add(folder(TodoListAdapter.VIEWTYPE_COMPLETE_FOLDER, "fassdk_todo_detail_complete_text", done.size()));
        items.addAll(done);
        todoAdapter.setListData(items);
        // The empty view shows only when both lists are empty. The two headers are still in the
        // list.
        resourceLoader.findViewById(this, "tv_empty").setVisibility(remaining.isEmpty() && done.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private TodoItem folder(int viewType, String title, int count) {
        TodoItem folder = new TodoItem();
        folder.setViewType(viewType);
        folder.setTitle(resourceLoader.getString(title));
        folder.setCount(count);
        return folder;
    }
}
