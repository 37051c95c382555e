/*
 * Shows a date picker in a dialog and rewrites a line of info text under it whenever the picked
 * date changes. When the confirm button is pressed, it hands the final year, month and day to the
 * inherited actionListener. The mode given at construction picks the info text: a D-day count for
 * 0, a month-day line for 1, or a short year-month-day line for 2. Any other mode leaves the text
 * untouched.
 */
package todo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.CalendarHelper;

import java.util.Calendar;

public class CalendarDialog extends TodoBaseDialog {
    public DatePicker datePicker;
    public TextView infoText;
    /**
     * Fixed for the dialog's lifetime; onDateChanged compares it only against 0, 1 and 2.
     */
    public final int mode;
    public CalendarDialog(@NonNull Context context, int year, int month, int day, int calendarMode) {
        super(context);
        this.mode = calendarMode;
        // When inflation fails, datePicker and infoText stay null and no confirm handler is
        // registered.
        View view = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_view_calendar");
        if (view != null) {
            datePicker = resourceLoader.findViewById(view, "date_picker_todo_dialog");
            infoText = resourceLoader.findViewById(view, "tv_info");
            if( datePicker != null ) {
                datePicker.init(year, month, day, (view1, year1, monthOfYear, dayOfMonth) -> onDateChanged(view1, year1, monthOfYear, dayOfMonth));
            }
            setContentView(view);
            setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_confirm"), v -> onConfirmClicked(v), false);
        }
    }

    private void onDateChanged(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
        Calendar today = Calendar.getInstance();
        // Cloning keeps today's time of day, so only the year, month and day fields differ in the
        // difference taken below.
        Calendar selected = (Calendar) today.clone();
        selected.set(year1, monthOfYear, dayOfMonth);
        if( mode == 0 ) {
            // Whole days between now and the selected date at the same time of day, rounded so that
            // a daylight-saving hour in between does not cost a day.
            long delay =  Math.round((selected.getTimeInMillis() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
            // Example: picking three days ahead gives delay 3 and the badge argument "-3"; today
            // gives "-Day"; two days back gives delay -2 and "+2".
            String dDay = delay > 0 ? String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "-" + delay) : delay == 0 ? String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "-Day") : String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "+" + Math.abs(delay));
            infoText.setText(dDay);
        } else if( mode == 1 ) {
            String info = String.format(resourceLoader.getString("fassdk_todo_calendar_yearly_info"), CalendarHelper.getDatePatternText(selected.getTime(), "MMdd"));
            infoText.setText(info);
        } else if( mode == 2 ) {
            String info = String.format(resourceLoader.getString("fassdk_todo_calendar_repeat_end_info"), CalendarHelper.getDatePatternText(selected.getTime(), "yyMMdd"));
            infoText.setText(info);
        }
    }

    private void onConfirmClicked(View v) {
        if( actionListener != null) {
            // DatePicker months are zero-based (0 for January), and the value is passed on
            // unchanged.
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            actionListener.onConfirm(year, month, day);
        }
        // Runs even when no listener is set, so confirm always closes the dialog.
        dismiss();
    }
}
