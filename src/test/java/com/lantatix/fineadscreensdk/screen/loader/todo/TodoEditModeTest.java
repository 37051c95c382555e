package com.lantatix.fineadscreensdk.screen.loader.todo;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.R;
import com.ralvarel.english.util.ScreenPreference;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.model.TodoItem;
import manager.TodoManager;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The card's edit mode deletes the ticked todos, a repeating one for today only, once the edit is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class TodoEditModeTest {

    @Before
    public void freshStores() {
        TodoManager.instance = null;
        ResourceLoader.instance = null;
    }

    @Test
    public void tickedTodosGoWhenTheEditIsConfirmed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the app's config from the config server, setup done, the todo card chosen, the calendar and overlay allowed
        SharedStandIn.appConfigured(app);
        ShadowSettings.setCanDrawOverlays(true);
        ScreenPreference.getInstance(app).setInitComplete(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(Constants.CONTENTS_CATEGORY_TODO)));
        TodoManager todos = TodoManager.getInstance(app);
        for (String title : new String[]{"Water plants", "Pay bills"}) {
            TodoItem item = new TodoItem();
            item.setTitle(title);
            todos.insertToDo(item);
        }
        TodoItem daily = new TodoItem();
        daily.setTitle("Stretch");
        daily.setRepeatCycle(1);
        todos.insertToDo(daily);

        ScreenActivity lockScreen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        View screen = lockScreen.getWindow().getDecorView();
        // The pager is looked for again on each poll, since the card may not yet be in the window.
        MainLooper.idleUntil(() -> screen.findViewById(R.id.pager_todo) != null
                && ((ViewPager2) screen.findViewById(R.id.pager_todo)).getAdapter() != null, 10000, 20);
        ShadowLooper.idleMainLooper();

        // the card takes the edit tap once the wide ad's turn is over (no network fills it)
        RecyclerView editList = screen.findViewById(R.id.list_todo_edit);
        // A tap is ignored until the wide ad's turn is over, so the button is tapped again on each
        // poll until the edit list shows, for at most 10000.
        MainLooper.idleUntil(() -> {
            if (editList.getVisibility() != View.VISIBLE) screen.findViewById(R.id.btn_todo_edit_mode).performClick();
            return editList.getVisibility() == View.VISIBLE;
        }, 10000, 50);
        assertEquals(View.VISIBLE, editList.getVisibility());
        // The edit list creates its rows only after a measure and layout pass, which tick needs.
        editList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        editList.layout(0, 0, 1080, 1920);
        tick(editList, "Stretch");
        tick(editList, "Water plants");
        TextView delete = screen.findViewById(R.id.tv_todo_delete_btn);
        // The delete button counts the ticked rows, here 2.
        assertEquals("Delete (2)", delete.getText().toString());
        delete.performClick();
        // the repeating one asks: this day only (the default) or all of it
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_positive_btn).performClick();

        assertEquals("nothing is stored before the edit is confirmed", 2, todos.getRemainingTodoList().size());
        screen.findViewById(R.id.tv_todo_edit_mode_complete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in the dialog applies the deletions.
        confirm.findViewById(R.id.ll_positive_btn).performClick();

        List<String> left = new ArrayList<String>();
        for (TodoItem item : todos.getRemainingTodoList()) left.add(item.getTitle());
        assertEquals("[Pay bills]", left.toString());
        assertEquals("gone today", 0, todos.getRepeatTodoList(0).size());
        assertEquals("kept for tomorrow", 1, todos.getRepeatTodoList(1).size());
    }

    /**
     * Ticks the checkbox of the first row whose title matches; throws if no laid-out row has that
     * title.
     */
    private static void tick(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_todo_contents_text)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.cb_todo_delete)).setChecked(true);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
