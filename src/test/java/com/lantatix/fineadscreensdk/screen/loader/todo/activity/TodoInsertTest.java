package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;

import app.model.TodoItem;
import app.util.CalendarHelper;
import manager.TodoManager;
import todo.dialog.RepeatEndDialog2;

/** The add screen the card's + opens stores a todo with its D-day, and the edit screen changes it. */
@RunWith(RobolectricTestRunner.class)
public class TodoInsertTest {

    @Before
    public void freshStores() {
        TodoManager.instance = null;
        ResourceLoader.instance = null;
    }

    @Test
    public void addATodoWithADdayThenTurnTheDdayOff() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // opened over the lock screen: the screen asks the keyguard to go away
        Shadows.shadowOf(host.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // Key -1 opens the screen empty; the same factory given a stored primary key opens it for
        // editing, as done further down.
        TodoInsertActivity add = Robolectric.buildActivity(TodoInsertActivity.class,
                TodoInsertActivity.getStartActivityIntent(host, -1)).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("Dentist");
        ((SwitchCompat) add.findViewById(R.id.switch_dday)).setChecked(true);
        // Checking the switch is what brings up the date dialog, so the newest dialog is the
        // picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Today plus five days. Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so
        // the month is passed without a shift.
        Calendar in5Days = Calendar.getInstance();
        in5Days.add(Calendar.DATE, 5);
        ((DatePicker) picker.findViewById(R.id.date_picker_todo_dialog)).updateDate(in5Days.get(Calendar.YEAR), in5Days.get(Calendar.MONTH), in5Days.get(Calendar.DATE));
        // Confirms the picked date in the dialog before the screen itself is saved.
        picker.findViewById(R.id.ll_positive_btn).performClick();
        add.findViewById(R.id.tv_positive_btn).performClick();
        // Runs the posted work so the finish request is handled before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue("saving closes the screen", add.isFinishing());

        // Reads back through the manager rather than the screen, so the check covers what was
        // stored.
        ArrayList<TodoItem> todos = TodoManager.getInstance(host).getRemainingTodoList();
        assertEquals(1, todos.size());
        TodoItem dentist = todos.get(0);
        assertEquals("Dentist", dentist.getTitle());
        // A date five days ahead gives the tag D-5; had the picker kept today, the tag would not
        // match.
        assertEquals("D-5", CalendarHelper.getTodoTagText(host, dentist, 0));

        // Reopens by the stored item's key, and the title field is expected to be filled from that
        // item.
        TodoInsertActivity edit = Robolectric.buildActivity(TodoInsertActivity.class,
                TodoInsertActivity.getStartActivityIntent(host, dentist.getPrimaryKey())).setup().get();
        assertEquals("Dentist", ((TextView) edit.findViewById(R.id.et_title)).getText().toString());
        ((SwitchCompat) edit.findViewById(R.id.switch_dday)).setChecked(false);
        edit.findViewById(R.id.tv_positive_btn).performClick();
        assertEquals("a plain todo now", 0, TodoManager.getInstance(host).getRemainingTodoData(dentist.getPrimaryKey()).getViewType());
    }

    @Test
    public void repeatEndByCountStartsFromTheTodosCountOrTen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fourth argument is the saved end count: with 0 the dialog starts at 10, while 3
        // starts at 3.
        assertEquals("a todo with no end count yet", 10, new RepeatEndDialog2(host, 1, "", 0).count);
        assertEquals(3, new RepeatEndDialog2(host, 1, "", 3).count);
    }
}
