package todo.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatix.util.LogUtil;

import listener.RepeatEndListener;

import app.util.CalendarHelper;

import java.util.Calendar;

public class RepeatEndDialog2 extends TodoBaseDialog {

    /**
     * Both info views are shown together when a summary can be built, and hidden together when
     * count is not positive.
     */
    public TextView countInfoView, dateInfoView;
    /**
     * Optional receiver of the confirmed result; while it is null, confirming only dismisses the
     * dialog.
     */
    public RepeatEndListener listener;

    public RepeatEndDialog2(Context context, int repeatType, String repeatOption, int repeatEndCount) {
        super(context);

        View inflateLayout = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_view_repeat_count");
        if (inflateLayout != null) {
            EditText editText = (EditText) resourceLoader.findViewById(inflateLayout, "et_count");
            countInfoView = (TextView) resourceLoader.findViewById(inflateLayout, "tv_count_info");
            dateInfoView = (TextView) resourceLoader.findViewById(inflateLayout, "tv_date_info");
            // These are stored before updateInfo runs below, because updateInfo reads them.
            this.repeatType = repeatType;
            this.repeatOption = repeatOption;

            if (editText != null) {
                // A starting count that is not positive leaves the field with whatever text the
                // layout provides.
                if (repeatEndCount > 0) {
                    editText.setText(String.valueOf(repeatEndCount));
                }
                count = Integer.parseInt(editText.getText().toString());
            }

            updateInfo();

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied field sets count to 0, which hides both info views instead of
                    // leaving a stale date on screen.
                    if (editable.length() > 0) {
                        // Text that does not parse as an int, such as a value beyond int range,
                        // is treated like an empty field.
                        try {
                            count = Integer.parseInt(editable.toString());
                        } catch (NumberFormatException e) {
                            count = 0;
                        }
                    } else {
                        count = 0;
                    }
                    updateInfo();
                }
            });

            setContentView(inflateLayout);
            setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_confirm"), v -> confirm(v), false);
        }
    }

    /**
     * repeatType selects the calculation in updateInfo: 1 steps by days, 2 by weeks, 3 by months
     * and 4 by years. count is the number of occurrences and is kept in step with the edit field.
     */
    public int repeatType, count;
    public String repeatOption;
    /**
     * Date of the last occurrence from the most recent updateInfo that built a message. month is
     * zero-based, as in Calendar.MONTH, and all three stay 0 until such a date is computed.
     */
    public int year, month, day;

    // Shows the repeat summary and computes the date of the last repetition
    public final void updateInfo() {
        if (count > 0) {
            String message = null;
            Calendar calendar = Calendar.getInstance();
            try {
                switch (repeatType) {
                    case 1:
                        message = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_daily_format"), count);
                        // The first occurrence is today, so a count of 5 ends four days later.
                        calendar.add(Calendar.DATE, count - 1);
                        break;
                    case 2:
                        message = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_weekly_format"), repeatOption, count);
                        String[] options = repeatOption.split(",");
                        // Only the last weekday in the comma-separated option decides the end
                        // date; for an option listing two days, the second one is used.
                        String dayOfWeekStr = options[options.length - 1].trim();
                        int dayOfWeek = 0;
                        if (!TextUtils.isEmpty(dayOfWeekStr)) {
                            if (dayOfWeekStr.equals(resourceLoader.getString("fassdk_todo_day_of_week_sun"))) dayOfWeek = Calendar.SUNDAY;
                            else if (dayOfWeekStr.equals(resourceLoader.getString("fassdk_todo_day_of_week_mon"))) dayOfWeek = Calendar.MONDAY;
                            else if (dayOfWeekStr.equals(resourceLoader.getString("fassdk_todo_day_of_week_tue"))) dayOfWeek = Calendar.TUESDAY;
                            else if (dayOfWeekStr.equals(resourceLoader.getString("fassdk_todo_day_of_week_wed"))) dayOfWeek = Calendar.WEDNESDAY;
                            else if (dayOfWeekStr.equals(resourceLoader.getString("fassdk_todo_day_of_week_thu"))) dayOfWeek = Calendar.THURSDAY;
                            else if (dayOfWeekStr.equals(resourceLoader.getString("fassdk_todo_day_of_week_fri"))) dayOfWeek = Calendar.FRIDAY;
                            else if (dayOfWeekStr.equals(resourceLoader.getString("fassdk_todo_day_of_week_sat"))) dayOfWeek = Calendar.SATURDAY;
                        }
                        // A name that matches none of the weekday strings leaves dayOfWeek at 0,
                        // so the end date shown is today.
                        if (dayOfWeek > 0) {
                            // Calendar numbers Sunday as 1 through Saturday as 7. If today is
                            // already past the target weekday, the first occurrence moves to the
                            // next week. For example, with today a Friday (6) and a Wednesday (4)
                            // target, the code moves one week ahead, sets Wednesday, then adds
                            // count - 1 weeks.
                            if (calendar.get(Calendar.DAY_OF_WEEK) > dayOfWeek) {
                                calendar.add(Calendar.WEEK_OF_MONTH, 1);
                            }
                            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                            calendar.add(Calendar.WEEK_OF_MONTH, count - 1);
                        }
                        break;
                    case 3:
                        // repeatOption holds the day of the month. A non-numeric value throws
                        // here; the exception is logged below and message stays null.
                        int day = Integer.parseInt(repeatOption);
                        message = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_monthly_format"), day, count);
                        // If this month's day has already passed, the first occurrence falls next
                        // month.
                        if (calendar.get(Calendar.DAY_OF_MONTH) > day) {
                            calendar.add(Calendar.MONTH, 1);
                        }
                        // Moving to day 1 before adding months keeps a short month from rolling
                        // the date over, and the clamp then picks the last valid day. With day 31,
                        // today January 10 and count 2, the result is February 28 or 29.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.add(Calendar.MONTH, count - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        break;
                    case 4:
                        options = repeatOption.split("-");
                        if (options.length == 3) {
                            // The option is year-month-day, and one is subtracted because Calendar
                            // months are zero-based. An option in any other form leaves message
                            // null.
                            calendar.set(Integer.parseInt(options[0]), Integer.parseInt(options[1]) - 1, Integer.parseInt(options[2]));
                            String mdPattern = CalendarHelper.getDatePatternText(calendar.getTime(), "Md");
                            message = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_yearly_format"), mdPattern, count);
                            calendar.add(Calendar.YEAR, count - 1);
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // When no message was built, the info views and the cached date keep their previous
            // state.
            if (!TextUtils.isEmpty(message)) {
                countInfoView.setVisibility(View.VISIBLE);
                dateInfoView.setVisibility(View.VISIBLE);

                countInfoView.setText(message);

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                String ymdPattern = CalendarHelper.getDatePatternText(calendar.getTime(), "yyyyMd");
                message = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_dialog_date"), ymdPattern);
                dateInfoView.setText(message);
            }
        } else {
            countInfoView.setVisibility(View.GONE);
            dateInfoView.setVisibility(View.GONE);
        }
    }

    private void confirm(View view) {
        if (listener != null) {
            listener.onResult(count, year, month, day);
        }

        dismiss();
    }

    public void setOnRepeatEndOptionListener(RepeatEndListener listener) {
        this.listener = listener;
    }

}
