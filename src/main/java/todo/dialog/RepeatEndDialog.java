/*
 * Asks how a repeating to-do should end, pre-selects an option from the current settings, and
 * reports the choice through repeatEndListener. Option 0 reports at once. Option 1 hands over to
 * RepeatEndDialog2 with the same listener. Option 2 opens a CalendarDialog in mode 2 and reports
 * the picked date. The next button acts on selectedOption, which the radio group keeps in step
 * with the checked button.
 */
package todo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lantatix.util.LogUtil;

import listener.DatePickerActionListener;
import listener.RepeatEndListener;

import java.util.Calendar;

public class RepeatEndDialog extends TodoBaseDialog {
    /**
     * 0, 1 or 2; stays 0 when neither a count nor an end date is set.
     */
    public int selectedOption;
    public RepeatEndListener repeatEndListener;
    public RepeatEndDialog(Context context, int repeatType, String repeatCycle, int repeatCount, long repeatEndDate) {
        super(context);

        View view = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_view_repeat_end");
        if (view != null) {
            RadioGroup radioGroup = resourceLoader.findViewById(view, "radio_group_repeat");

            // A positive count wins over an end date. Example: repeatCount 5 with an end date also
            // set still selects option 1.
            if (repeatCount > 0) {
                selectedOption = 1;
            } else if (repeatEndDate > 0) {
                selectedOption = 2;
            }

            // 라디오 그룹의 child 중 selectedOption 값에 해당하는 위치의 라디오 버튼을 활성화 시킵니다.
            if (radioGroup != null) {
                ((RadioButton)radioGroup.getChildAt(selectedOption)).setChecked(true);
                // Attached after the initial check, so that check does not run onOptionChecked.
                // The group's children must be in the order none, count, date for
                // getChildAt(selectedOption) to match.
                radioGroup.setOnCheckedChangeListener((v1, checkedId) -> onOptionChecked(v1, checkedId));
            }

            setContentView(view);
            setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_next"), v -> onConfirmClicked(repeatType, repeatCycle, repeatCount, repeatEndDate, v), false);
        }
    }

    private void onOptionChecked(RadioGroup v, int checkedId) {
        if( checkedId == resourceLoader.id.get("rb_end_none") ) {
            selectedOption = 0;
        } else if( checkedId == resourceLoader.id.get("rb_end_count") ) {
            selectedOption = 1;
        } else if ( checkedId == resourceLoader.id.get("rb_end_date") ) {
            selectedOption = 2;
        }
    }

    private void onConfirmClicked(int repeatType, String repeatCycle, int repeatCount, long repeatEndDate, View v) {
        if( selectedOption == 0 ) {
            // 종료되지 않음
            if( repeatEndListener != null )
                repeatEndListener.onResult(0, 0, 0, 0);

            dismiss();

        } else if (selectedOption == 1) {
            // 횟수 지정
            RepeatEndDialog2 repeatEndDialog = new RepeatEndDialog2(themedContext, repeatType, repeatCycle, repeatCount);
            // Without a listener, the follow-up dialog has nothing to report its result to.
            if( repeatEndListener != null )
                repeatEndDialog.setOnRepeatEndOptionListener(repeatEndListener);

            try {
                repeatEndDialog.show();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // This dialog closes whether or not the follow-up dialog could be shown.
            dismiss();
        } else if( selectedOption == 2 ) {
            // 날짜 지정
            Calendar now = Calendar.getInstance();
            // Starts the picker at the stored end date, or at today when none is set;
            // Calendar.MONTH is zero-based, like DatePicker.
            if( repeatEndDate > 0) {
                now.setTimeInMillis(repeatEndDate);
            }

            CalendarDialog calendarDialog = new CalendarDialog(themedContext, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 2);
            calendarDialog.setOnDialogActionListener(new DatePickerActionListener() {
                @Override
                public void onCancel() {}

                @Override
                public void onConfirm(int y, int m, int d) {
                    if( repeatEndListener != null )
                        repeatEndListener.onResult(0, y, m, d);

                    // Closes this dialog, which stays open while the calendar is up;
                    // CalendarDialog closes itself after calling onConfirm.
                    dismiss();
                }
            });
            try {
                calendarDialog.show();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

    }

    public void setOnRepeatEndOptionListener(RepeatEndListener listener) {
        this.repeatEndListener = listener;
    }
}
