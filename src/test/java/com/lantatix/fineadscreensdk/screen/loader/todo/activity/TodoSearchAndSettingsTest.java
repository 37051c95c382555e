package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.SettingsRows.row;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.model.TodoItem;
import category.CategoryManager;
import manager.TodoManager;
import testsupport.SharedStandIn;

/** J74: the search screen (from the full list) finds todos and keeps the word; the settings screen's todo rows change the todo settings. */
@RunWith(RobolectricTestRunner.class)
public class TodoSearchAndSettingsTest {

    @Before
    public void freshStores() {
        TodoManager.instance = null;
        ResourceLoader.instance = null;
    }

    @Test
    public void searchFindsTodosAndKeepsTheWordOfAnOpenedOne() {
        Context app = RuntimeEnvironment.getApplication();
        for (String title : new String[]{"Buy milk", "Walk the dog"}) {
            TodoItem item = new TodoItem();
            item.setTitle(title);
            TodoManager.getInstance(app).insertToDo(item);
        }
        TodoDetailActivity all = Robolectric.buildActivity(TodoDetailActivity.class).setup().get();
        all.findViewById(R.id.iv_search_btn).performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        TodoSearchActivity search = Robolectric.buildActivity(TodoSearchActivity.class, next).setup().get();

        EditText word = search.findViewById(R.id.et_search);
        word.setText("milk");
        RecyclerView results = search.findViewById(R.id.rv_todo_list);
        assertEquals("[Buy milk]", rows(results, R.id.tv_todo_title).toString());

        results.getChildAt(0).performClick();
        assertNotNull("the todo opens", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        word.setText("");
        assertEquals("the recent words", "[milk]", rows(results, R.id.tv_search_word).toString());
    }

    @Test
    public void settingsRowsChangeTheTodoSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        new CategoryManager(app).setCurrentCategory(Constants.CONTENTS_CATEGORY_TODO);

        ScreenSettingActivity settings = Robolectric.buildActivity(ScreenSettingActivity.class).setup().get();
        ViewGroup rows = settings.findViewById(R.id.ll_setting_list);
        row(rows, "Show done todos").performClick();
        assertEquals("0", TodoManager.getInstance(app).getSettingValue("isCompletedTodoShow"));

        row(rows, "Text size").performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        sizes.findViewById(R.id.radio_todo_text_size_option4).performClick();
        sizes.findViewById(R.id.ll_positive_btn).performClick();
        assertEquals("20", TodoManager.getInstance(app).getSettingValue("textSize"));
    }

    private static List<String> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

}
