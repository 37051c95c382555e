package todo.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import listener.DatePickerActionListener;
import listener.RepeatOptionListener;

import manager.TodoManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Todo - 반복 선택 다이얼로그 클래스
 */
public class TodoRepeatDialog extends TodoBaseDialog {

    /**
     * When true, showCurrentPage opens the detail page for the current cycle instead of the cycle
     * choice page.
     */
    public boolean detailMode;
    public int repeatCycle;
    /**
     * Text form of the choice: weekday names joined by ", " for cycle 2, day numbers joined by ",
     * " for cycle 3, or year-month-day with a zero-padded month and day for cycle 4.
     */
    public String repeatOption;
    public long todoId;
    public int todoIndex;
    public RepeatOptionListener repeatOptionListener;

    /**
     * The four page containers are found once in initView; showCurrentPage and goBack show exactly
     * one at a time.
     */
    public View cycleLayout, weeklyLayout, monthlyLayout, deleteLayout;
    public TextView titleView;
    /**
     * Created in initView and used only to seed the date picker with today when no date is known.
     */
    public Calendar calendar;

    public int selectedYear;       // 연도
    /**
     * Zero-based like Calendar.MONTH, so January is 0.
     */
    public int selectedMonth;      // 월 (0부터)
    public int selectedDay;        // 일

    /**
     * Holds weekday indexes in the order they were checked; they are sorted only when the weekly
     * choice is completed.
     */
    public ArrayList<Integer> selectedWeekdays;        // Mon:0, Tue:1, Wed:2, Thu:3, Fri:4, Sat:5, Sun:6
    public LinearLayout monthlyContainer;

    /**
     * 0 deletes only today's occurrence and 1 deletes every occurrence; showDeletePage sets it to
     * 0 by checking the first radio.
     */
    public int deleteMode;
    /**
     * True while a detail page (weekly or monthly) is shown, so back and the positive button know
     * to return or to finish rather than advance.
     */
    public boolean inSubPage;

    /**
     * default constructor
     */
    public TodoRepeatDialog(@NonNull Context context, boolean detailMode, int repeatCycle, String repeatOption) {
        // The base constructor runs first, so themedContext and resourceLoader exist before
        // initView uses them.
        super(context);
        this.detailMode = detailMode;
        this.repeatCycle = repeatCycle;
        this.repeatOption = repeatOption;
        // initView runs after the fields are set because showCurrentPage reads detailMode,
        // repeatCycle and repeatOption to pick the first page.
        initView();
    }

    /**
     * 반복 삭제 다이어로그용 constructor, RepeatCycle 5로 고정
     * 삭제 모드 0(오늘치만), 1(전체)
     * @param todoId 삭제할 항목 ID
     */
    public TodoRepeatDialog(@NonNull Context context, long todoId, int todoIndex) {
        super(context);
        // Cycle 5 with detailMode left false sends showCurrentPage to the delete page.
        this.repeatCycle = 5;
        this.todoId = todoId;
        this.todoIndex = todoIndex;
        initView();
    }


    /**
     * 반복 주기 선택 리스너
     */
    private void onRepeatCycleChecked(AppCompatRadioButton one, AppCompatRadioButton two, AppCompatRadioButton three, AppCompatRadioButton four,
                                      CompoundButton buttonView, boolean checked) {
        // Radio buttons also fire when they are unchecked; only the newly checked one matters.
        if(checked){

            if(buttonView.getId() == one.getId()){              //매일 하루만
                // Re-checking the current cycle keeps repeatOption. Switching clears it so an old
                // value is not parsed in the wrong format. For example, weekday names left over
                // from cycle 2 would reach Integer.parseInt in showMonthlyPage.
                if(repeatCycle != 1){
                    // Cycle 1 needs no further page, so the button reads complete; cycles 2 to 4
                    // read next.
                    positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
                    repeatCycle = 1;
                    repeatOption = null;
                }
            } else if(buttonView.getId() == two.getId()){       //매주 특정요일
                if(repeatCycle != 2){
                    positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
                    repeatCycle = 2;
                    repeatOption = null;
                }
            } else if(buttonView.getId() == three.getId()){     //매월 특정일
                if(repeatCycle != 3){
                    positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
                    repeatCycle = 3;
                    repeatOption = null;
                }
            } else if(buttonView.getId() == four.getId()){      //1회 특정 일정만
                if(repeatCycle != 4){
                    positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
                    repeatCycle = 4;
                    repeatOption = null;
                }
            }
        }
    }

    private void onMonChecked(CompoundButton buttonView, boolean checked) {
        // Each day handler adds its index when checked and removes it when unchecked, using 0 for
        // Monday through 6 for Sunday.
        if (checked) {
            selectedWeekdays.add(0);
        } else {
            // Integer.valueOf makes this remove the matching value; a plain int would remove by
            // position instead.
            selectedWeekdays.remove(Integer.valueOf(0));
        }
    }

    private void onTueChecked(CompoundButton buttonView, boolean checked) {
        if (checked) {
            selectedWeekdays.add(1);
        } else {
            selectedWeekdays.remove(Integer.valueOf(1));
        }
    }

    private void onWedChecked(CompoundButton buttonView, boolean checked) {
        if (checked) {
            selectedWeekdays.add(2);
        } else {
            selectedWeekdays.remove(Integer.valueOf(2));
        }
    }

    private void onThuChecked(CompoundButton buttonView, boolean checked) {
        if (checked) {
            selectedWeekdays.add(3);
        } else {
            selectedWeekdays.remove(Integer.valueOf(3));
        }
    }

    private void onFriChecked(CompoundButton buttonView, boolean checked) {
        if (checked) {
            selectedWeekdays.add(4);
        } else {
            selectedWeekdays.remove(Integer.valueOf(4));
        }
    }

    private void onSatChecked(CompoundButton buttonView, boolean checked) {
        if (checked) {
            selectedWeekdays.add(5);
        } else {
            selectedWeekdays.remove(Integer.valueOf(5));
        }
    }

    private void onSunChecked(CompoundButton buttonView, boolean checked) {
        if (checked) {
            selectedWeekdays.add(6);
        } else {
            selectedWeekdays.remove(Integer.valueOf(6));
        }
    }

    /**
     * 삭제 모드 리스너
     */
    private void onDeleteModeChecked(AppCompatRadioButton mode, AppCompatRadioButton all, CompoundButton buttonView, boolean checked) {
        if(checked){
            if(buttonView.getId() == mode.getId()){             //오늘치만 삭제
                // The first radio maps to today only and the second to all.
                deleteMode = 0;
            } else if(buttonView.getId() == all.getId()){       //전체 삭제
                deleteMode = 1;
            }
        }
    }

    private void onStepBack(View v){
        // The negative button shares back-press behaviour through goBack.
        goBack();
    }

    /**
     * 다음/삭제 클릭 - 다이얼로그에서 등록/삭제 처리
     */
    private void onNextClicked(View v){
        // The positive button's meaning depends on the cycle and, for 2 and 3, on whether the
        // detail page is already open.
        switch (repeatCycle){
            // No cycle chosen yet, so a prompt is shown and the dialog stays open.
            case 0 :
                Toast.makeText(themedContext, resourceLoader.getString("fassdk_todo_insert_dialog_toast_text2"), Toast.LENGTH_SHORT).show();
                break;

            case 1 :                //매일 하루만
                Intent intent = new Intent();
                intent.putExtra("RepeatCycle", repeatCycle);

                // Cycle 1 carries no option, so null is reported before closing.
                if(repeatOptionListener != null) repeatOptionListener.onResult(repeatCycle, null);

                dismiss();
                break;
            case 2 :                //매주 특점 요일
                // The first click opens the weekday page; the second, made on that page, completes
                // the choice.
                if(inSubPage){
                    // With no weekday checked, a prompt is shown and the dialog stays open.
                    if(selectedWeekdays == null || selectedWeekdays.isEmpty()){
                        Toast.makeText(themedContext, resourceLoader.getString("fassdk_todo_insert_dialog_toast_text3"), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        repeatOption = null;

                        try {
                            // Sorting puts days in Monday-to-Sunday order whatever the click
                            // order; checking Friday then Monday gives [4, 0], sorted to [0, 4],
                            // then the Monday and Friday strings.
                            Collections.sort(selectedWeekdays);
                        } catch (Exception e){
                            LogUtil.printStackTrace(e);
                        }

                        // repeatOption 설정
                        for(int i = 0; i < selectedWeekdays.size(); i++){
                            int index = selectedWeekdays.get(i);
                            String weekday = null;
                            switch (index) {
                                case 0:
                                    weekday = resourceLoader.getString("fassdk_todo_day_of_week_mon");
                                    break;
                                case 1:
                                    weekday = resourceLoader.getString("fassdk_todo_day_of_week_tue");
                                    break;
                                case 2:
                                    weekday = resourceLoader.getString("fassdk_todo_day_of_week_wed");
                                    break;
                                case 3:
                                    weekday = resourceLoader.getString("fassdk_todo_day_of_week_thu");
                                    break;
                                case 4:
                                    weekday = resourceLoader.getString("fassdk_todo_day_of_week_fri");
                                    break;
                                case 5:
                                    weekday = resourceLoader.getString("fassdk_todo_day_of_week_sat");
                                    break;
                                case 6:
                                    weekday = resourceLoader.getString("fassdk_todo_day_of_week_sun");
                                    break;
                            }

                            // Indexes with no matching string, or an empty string, are skipped;
                            // the first name starts the text and later ones follow ", ".
                            if(!TextUtils.isEmpty(weekday)) {
                                if (TextUtils.isEmpty(repeatOption)) {
                                    repeatOption = weekday;
                                } else {
                                    repeatOption += ", " + weekday;
                                }
                            }
                        }

                        // If every name came out empty, the same prompt is shown instead of
                        // reporting an empty option.
                        if(TextUtils.isEmpty(repeatOption)){
                            Toast.makeText(themedContext, resourceLoader.getString("fassdk_todo_insert_dialog_toast_text3"), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Intent data = new Intent();
                            data.putExtra("RepeatCycle", repeatCycle);
                            if (!TextUtils.isEmpty(repeatOption)) {
                                data.putExtra("RepeatOption", repeatOption.trim());
                            }

                            // The trimmed text is what the listener receives.
                            if(repeatOptionListener != null) repeatOptionListener.onResult(repeatCycle, repeatOption.trim());

                            dismiss();
                        }
                    }
                } else {
                    // Both flags are set so showCurrentPage takes its detail branch and shows the
                    // weekly page.
                    inSubPage = true;
                    detailMode = true;

                    showCurrentPage();
                    positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
                }
                break;

            case 3 :                //매달 특정일

                if(inSubPage){
                    // This local builder hides the field of the same name; the result is copied to
                    // this.repeatOption only when something is checked.
                    StringBuilder repeatOption = new StringBuilder();

                    if (monthlyContainer != null) {
                        int childCount = monthlyContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            // Children are read in order, so the days come out ascending: checking
                            // 15 and then 1 still gives "1, 15".
                            AppCompatCheckBox checkBox = (AppCompatCheckBox) monthlyContainer.getChildAt(i);
                            if (checkBox.isChecked()) {
                                if (repeatOption.length() > 0) {
                                    repeatOption.append(", ");
                                }
                                repeatOption.append(checkBox.getText());
                            }
                        }
                    }

                    if(repeatOption.length() > 0){
                        // The text is stored on the field so a later visit to the monthly page can
                        // re-check the same days.
                        this.repeatOption = repeatOption.toString();

                        Intent intent1 = new Intent();
                        intent1.putExtra("RepeatCycle", repeatCycle);
                        if (!TextUtils.isEmpty(this.repeatOption)) {
                            intent1.putExtra("RepeatOption", this.repeatOption.trim());
                        }

                        if(repeatOptionListener != null) repeatOptionListener.onResult(repeatCycle, this.repeatOption.trim());

                        dismiss();
                    } else {
                        // No day checked: the dialog stays on the monthly page after the prompt.
                        Toast.makeText(themedContext, resourceLoader.getString("fassdk_todo_insert_dialog_toast_text3"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    inSubPage = true;
                    detailMode = true;
                    showCurrentPage();
                    positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
                }
                break;

            case 4 :                //1회 특정 일자만
                // Cycle 4 opens the calendar at once; the result is handled in its listener inside
                // showDatePicker.
                positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
                showDatePicker();
                break;


            case 5 :                //반복 삭제

                TodoManager todoManager = TodoManager.getInstance(themedContext);
                boolean hasDelete = false;

                switch (deleteMode){
                    case 0:             //오늘 것만 삭제
                        // The today-only toast appears only when the manager reports that
                        // something was deleted.
                        hasDelete = todoManager.deleteTodayRepeatTodo(todoId, todoIndex);
                        if (hasDelete) {
                            Toast.makeText(themedContext, resourceLoader.getString("fassdk_todo_toast_text6"), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 1 :                    // 모두 삭제

                        // Delete-all shows its toast without checking a result.
                        todoManager.deleteRepeatTodo(todoId);
                        Toast.makeText(themedContext, resourceLoader.getString("fassdk_todo_toast_text7"), Toast.LENGTH_SHORT).show();
                        break;
                }

                // Runs after either delete mode so the notification reflects the removal.
                TNotificationManager.updateNotification(themedContext);

                // The listener receives cycle 5 with a null option so the caller can react to the
                // deletion.
                if(repeatOptionListener != null) repeatOptionListener.onResult(repeatCycle, null);

                dismiss();
                break;
        }
    }

    /**
     * 레이아웃 설정
     */
    public final void initView(){
        // Inflates the repeat page layout; if it returns null the dialog has no content and no
        // buttons are wired.
        View main = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_view_repeat");
        if(main != null){
            // Captures the current date for the picker's default.
            calendar = Calendar.getInstance();

            titleView = (TextView) resourceLoader.findViewById(main, "tv_todo_repeat_dialog_title");
            cycleLayout = resourceLoader.findViewById(main, "todo_repeat_layout1");
            weeklyLayout = resourceLoader.findViewById(main, "todo_repeat_layout2");
            monthlyLayout = resourceLoader.findViewById(main, "todo_repeat_layout3");
            deleteLayout = resourceLoader.findViewById(main, "todo_repeat_delete_layout");

            // Goes through the overridden setContentView, so this layout becomes the body of the
            // base frame and the button fields get assigned.
            setContentView(main);
            // The negative button steps back, and the positive button starts as next and routes
            // every click to onNextClicked, so the container stays visible.
            setDialogView(true, this::onStepBack, resourceLoader.getString("fassdk_todo_dialog_btn_text_next"), this::onNextClicked, false);
            // Runs last because it needs the page views and positiveButton set up above.
            showCurrentPage();


        }
    }

    /**
     * 다이얼로그 마지막 페이지일때 - 반복종류 선택 페이지로 이동
     * 다이얼로그 첫 페이지일때 - 종료
     */
    public final void goBack(){
        // From a detail page, back returns to the cycle page; from the cycle page it closes the
        // dialog.
        if(inSubPage){                              //이전페이지
            cycleLayout.setVisibility(View.VISIBLE);
            weeklyLayout.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);

            showCycleSelection();

            // Cycles that lead to another page restore the next label; cycle 1 and the others get
            // complete.
            if(repeatCycle == 2 || repeatCycle == 3 || repeatCycle == 4) positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
            else positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));

            // Both flags are cleared so the next positive click on cycle 2 or 3 opens the detail
            // page again.
            inSubPage = false;
            detailMode = false;

        } else {                                    //종료
            dismiss();
        }
    }

    /**
     * Picks the visible page. Detail mode shows the page for cycles 2 to 4. Cycle 5 shows the
     * delete page. Anything else shows the cycle choice page.
     */
    public final void showCurrentPage() {
        if(detailMode){                //디테일모드 & 특정요일/특정일/특정일자만 반복

            switch (repeatCycle){
                case 2 :            //매주 특점 요일
                    cycleLayout.setVisibility(View.GONE);
                    weeklyLayout.setVisibility(View.VISIBLE);
                    monthlyLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    // Marks the sub-page so back and the positive button treat it as the second
                    // step.
                    inSubPage = true;

                    showWeeklyPage();
                    break;

                case 3 :            //매달 특정 일
                    cycleLayout.setVisibility(View.GONE);
                    weeklyLayout.setVisibility(View.GONE);
                    monthlyLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    inSubPage = true;

                    showMonthlyPage();
                    break;

                case 4 :            //1회 특정 일자
                    cycleLayout.setVisibility(View.VISIBLE);
                    weeklyLayout.setVisibility(View.GONE);
                    monthlyLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);

                    // Cycle 4 keeps the cycle page underneath and opens the calendar on top
                    // without setting inSubPage.
                    showCycleSelection();
                    showDatePicker();
                    break;
            }
            // In detail mode the button always ends up as complete, including for cycle 4 after
            // the picker opens.
            positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
        } else if(repeatCycle == 5){    //반복 삭제
            cycleLayout.setVisibility(View.GONE);
            weeklyLayout.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);

            positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"));

            showDeletePage();
        } else {                        //반복 주기 선택 페이지
            cycleLayout.setVisibility(View.VISIBLE);
            weeklyLayout.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);

            showCycleSelection();
        }
    }


    /**
     * 반복 주기 선택 레이아웃
     */
    public final void showCycleSelection(){
        // The title is reset on every visit because each page writes its own title into the same
        // view.
        titleView.setText(resourceLoader.getString("fassdk_todo_repeat_cycle_selection_title"));

        // The four cycle radios are looked up inside cycleLayout each time the page is shown.
        AppCompatRadioButton one = (AppCompatRadioButton) resourceLoader.findViewById(cycleLayout, "include_todo_repeat_radio_1");
        AppCompatRadioButton two = (AppCompatRadioButton) resourceLoader.findViewById(cycleLayout, "include_todo_repeat_radio_2");
        AppCompatRadioButton three = (AppCompatRadioButton) resourceLoader.findViewById(cycleLayout, "include_todo_repeat_radio_3");
        AppCompatRadioButton four = (AppCompatRadioButton) resourceLoader.findViewById(cycleLayout, "include_todo_repeat_radio_4");

        //라디오 버튼 클릭 리스너
        CompoundButton.OnCheckedChangeListener repeatCycleListener = (buttonView, isChecked) -> onRepeatCycleChecked(one, two, three, four, buttonView, isChecked);

        // All four radios share one listener that identifies the clicked one by view ID.
        one.setOnCheckedChangeListener(repeatCycleListener);
        two.setOnCheckedChangeListener(repeatCycleListener);
        three.setOnCheckedChangeListener(repeatCycleListener);
        four.setOnCheckedChangeListener(repeatCycleListener);

        // Pre-checks the stored cycle. Its listener sees the same cycle value and so keeps
        // repeatOption. Cycles 0 and 5 leave every radio as the layout has it.
        switch (repeatCycle){
            case 0:
                break;

            case 1 :            //매일
                one.setChecked(true);
                break;

            case 2 :            //매주
                two.setChecked(true);
                break;

            case 3 :            //매달
                three.setChecked(true);
                break;

            case 4 :            //1회 특정 일자
                four.setChecked(true);
                break;

            case 5 :            //반복 삭제
                break;
        }
    }

    /**
     *  매주 특정일 선택 페이지
     */
    public final void showWeeklyPage(){
        // The list is created once and kept, so indexes survive leaving and re-entering the weekly
        // page.
        if(selectedWeekdays == null) selectedWeekdays = new ArrayList<>();
        // Here the title is set by resource ID through RManager rather than as a loaded string.
        titleView.setText(RManager.getStringID(themedContext, "fassdk_todo_repeat_weekly_title"));

        // 기존 체크박스 설정
        AppCompatCheckBox monBtn = (AppCompatCheckBox) resourceLoader.findViewById(weeklyLayout, "checkbox_todo_repeat_mon");
        AppCompatCheckBox tueBtn = (AppCompatCheckBox) resourceLoader.findViewById(weeklyLayout, "checkbox_todo_repeat_tue");
        AppCompatCheckBox wedBtn = (AppCompatCheckBox) resourceLoader.findViewById(weeklyLayout, "checkbox_todo_repeat_wed");
        AppCompatCheckBox thuBtn = (AppCompatCheckBox) resourceLoader.findViewById(weeklyLayout, "checkbox_todo_repeat_thu");
        AppCompatCheckBox friBtn = (AppCompatCheckBox) resourceLoader.findViewById(weeklyLayout, "checkbox_todo_repeat_fri");
        AppCompatCheckBox satBtn = (AppCompatCheckBox) resourceLoader.findViewById(weeklyLayout, "checkbox_todo_repeat_sat");
        AppCompatCheckBox sunBtn = (AppCompatCheckBox) resourceLoader.findViewById(weeklyLayout, "checkbox_todo_repeat_sun");

        // Listeners are attached before the stored option is applied, so checking a box below also
        // adds its index to selectedWeekdays.
        monBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onMonChecked(buttonView, isChecked));
        tueBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onTueChecked(buttonView, isChecked));
        wedBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onWedChecked(buttonView, isChecked));
        thuBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onThuChecked(buttonView, isChecked));
        friBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onFriChecked(buttonView, isChecked));
        satBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onSatChecked(buttonView, isChecked));
        sunBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onSunChecked(buttonView, isChecked));

        //기존 repeatOption 설정 확인
        if (!TextUtils.isEmpty(repeatOption)) {
            repeatOption.replaceAll(" ", ", ");
            // Splits the stored text on commas and trims each piece before comparing it with each
            // localized weekday name; pieces that match no name are ignored.
            String[] weeklyOptions = repeatOption.split(",");
            if (weeklyOptions.length > 0) {
                for (String option : weeklyOptions) {
                    if (resourceLoader.getString("fassdk_todo_day_of_week_mon").equals(option.trim())) {
                        monBtn.setChecked(true);
                    } else if (resourceLoader.getString("fassdk_todo_day_of_week_tue").equals(option.trim())) {
                        tueBtn.setChecked(true);
                    } else if (resourceLoader.getString("fassdk_todo_day_of_week_wed").equals(option.trim())) {
                        wedBtn.setChecked(true);
                    } else if (resourceLoader.getString("fassdk_todo_day_of_week_thu").equals(option.trim())) {
                        thuBtn.setChecked(true);
                    } else if (resourceLoader.getString("fassdk_todo_day_of_week_fri").equals(option.trim())) {
                        friBtn.setChecked(true);
                    } else if (resourceLoader.getString("fassdk_todo_day_of_week_sat").equals(option.trim())) {
                        satBtn.setChecked(true);
                    } else if (resourceLoader.getString("fassdk_todo_day_of_week_sun").equals(option.trim())) {
                        sunBtn.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * 매달 특정일 선택 페이지
     */
    public final void showMonthlyPage() {
        // Like the other pages, this page sets its own title on entry.
        titleView.setText(resourceLoader.getString("fassdk_todo_repeat_monthly_title"));

        monthlyContainer = (LinearLayout) resourceLoader.findViewById(monthlyLayout, "ll_repeat_monthly_container");
        // The day boxes are rebuilt on each visit, so earlier check states are lost and restored
        // only from repeatOption.
        monthlyContainer.removeAllViews();      //기존 제거

        // Each day row is 55dp tall and spans the container width.
        int btnHeight = GraphicsUtil.dpToPixel(themedContext, 55.0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                btnHeight
        );

        // Creates 31 boxes labelled 1 to 31, so child index i stands for day i + 1.
        for (int i = 0; i < 31; i++) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) resourceLoader.inflateLayout(themedContext, "fassdk_todo_repeat_check_button");
            checkBox.setText(String.valueOf(i + 1));
            monthlyContainer.addView(checkBox, params);
        }

        // 기존 선택된 항목 표시하기
        if (!TextUtils.isEmpty(repeatOption)) {
            String[] monthlyOptions = repeatOption.split(",");
            for (String option : monthlyOptions) {
                // Day numbers map to child positions: "1, 15" checks children 0 and 14. A piece
                // that is not a number throws NumberFormatException, which is not caught here.
                int optionIndex = Integer.parseInt(option.trim()) - 1;
                // Numbers outside 1 to 31 are skipped by this bounds check.
                if (optionIndex >= 0 && optionIndex < monthlyContainer.getChildCount()) {
                    View v = monthlyContainer.getChildAt(optionIndex);
                    if(v instanceof AppCompatCheckBox){
                        ((AppCompatCheckBox)v).setChecked(true);
                    }
                }
            }
        }
    }
    /**
     * 반복 삭제 선택 페이지
     */
    public final void showDeletePage(){
        // The delete page has its own title.
        titleView.setText(resourceLoader.getString("fassdk_todo_repeat_delete_title"));

        AppCompatRadioButton checkDelete = (AppCompatRadioButton) resourceLoader.findViewById(deleteLayout, "include_todo_repeat_radio_delete_today");
        AppCompatRadioButton checkDeleteAll = (AppCompatRadioButton) resourceLoader.findViewById(deleteLayout, "include_todo_repeat_radio_delete_all");

        //라디오 버튼 클릭 리스너
        CompoundButton.OnCheckedChangeListener deleteCycleListener = (buttonView, isChecked) -> onDeleteModeChecked(checkDelete, checkDeleteAll, buttonView, isChecked);

        checkDelete.setOnCheckedChangeListener(deleteCycleListener);
        checkDeleteAll.setOnCheckedChangeListener(deleteCycleListener);

        // Checking this radio fires the listener, so deleteMode becomes 0 each time the page is
        // shown.
        checkDelete.setChecked(true);           //오늘치만 삭제를 기본으로 선언
    }

    /**
     * 1회 특정일 선택 페이지
     * 성공 시 바로 등록하고 다이얼로그 종료
     * 다이얼로그 취소 되면 버튼 텍스트를 다음으로 복귀
     */
    public final void showDatePicker(){
        // Start date comes from a stored option first, then from an earlier selection, and
        // otherwise from today.
        if (TextUtils.isEmpty(repeatOption)) {
            // All three at zero means no date has been chosen yet, so today from calendar is used.
            if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            String[] yearMonthDay = repeatOption.split("-");
            // Only an option with exactly three dash-separated parts is parsed; the stored month
            // is one-based, so a middle part of 03 becomes selectedMonth 2.
            if (yearMonthDay.length == 3) {
                selectedYear = Integer.parseInt(yearMonthDay[0]);
                selectedMonth = Integer.parseInt(yearMonthDay[1]) - 1;
                selectedDay = Integer.parseInt(yearMonthDay[2]);
            }
        }

        try {
            // Any exception from building or showing the calendar is logged and the repeat dialog
            // stays open.
            CalendarDialog calendarDialog = new CalendarDialog(themedContext, selectedYear, selectedMonth, selectedDay, 1);
            calendarDialog.setOnDialogActionListener(new DatePickerActionListener() {
                @Override
                public void onConfirm(int year, int month, int day) {
                    // Month is zero-based, so 1 is added, and month and day are zero-padded to two
                    // digits: month 2 and day 5 give "-03-05" after the year.
                    repeatOption = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-" + String.format(Locale.getDefault(), "%02d", day);

                    Intent data = new Intent();
                    data.putExtra("RepeatCycle", repeatCycle);
                    if (!TextUtils.isEmpty(repeatOption)) {
                        data.putExtra("RepeatOption", repeatOption.trim());
                    }

                    // The listener gets cycle 4 with the formatted date.
                    if(repeatOptionListener != null) repeatOptionListener.onResult(repeatCycle, repeatOption.trim());

                    dismiss();
                }

                @Override
                public void onCancel() {
                    // Cancelling the calendar only restores the next label; the repeat dialog
                    // stays open on its current page.
                    positiveButton.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
                }

            });
            calendarDialog.show();

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back press does not call the base handler, so actionListener.onCancel is not called;
        // from a sub-page it returns to the cycle page instead of closing.
        goBack();
    }

    public void setOnRepeatOptionListener(RepeatOptionListener repeatOptionListener) {
        // Only one result listener is held; a later call replaces it, and null stops results from
        // being reported.
        this.repeatOptionListener = repeatOptionListener;
    }
}
