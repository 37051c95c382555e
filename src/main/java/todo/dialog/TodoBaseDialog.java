/*
 * Wraps a caller's body view in a shared dialog frame with an outside-tap area, an icon, a
 * negative button and a positive button, themed dark or light from the stored settings. The
 * constructor reads the settings and builds the themed context and resource loader. onCreate then
 * sets the window's dim and lock-screen attributes. setContentView inflates the frame, stores its
 * button views in public fields and puts the given body inside. setDialogView reads those fields,
 * so it must run after setContentView. A tap outside, the default negative handler and back press
 * each call actionListener.onCancel before closing; the default positive handler only dismisses.
 */
package todo.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import listener.DatePickerActionListener;

import database.SettingsDatabase;

/**
 *  Todo - 다이얼로그 베이스 클래스 (base layout 사용)
 */
public class TodoBaseDialog extends AppCompatDialog {
    /**
     * Context carrying the dark or light theme chosen in the constructor; every inflation and font
     * lookup in these dialogs goes through it so views follow the stored theme.
     */
    public Context themedContext;
    public ResourceLoader resourceLoader;
    /**
     * These view fields are assigned only inside setContentView and stay null until it has run
     * with a successfully inflated base layout.
     */
    public TextView negativeButton, positiveButton;
    public LinearLayout positiveContainer, buttonContainer;
    public View bottomDivider;
    public ImageView iconView;
    /**
     * Receives onCancel from the outside tap, the default negative handler and back press; when
     * null those paths only dismiss.
     */
    public DatePickerActionListener actionListener;
    public boolean darkTheme;
    public SettingsDatabase settings;

    public TodoBaseDialog(Context context) {
        super(context, RManager.r(context, "style", "TodoTheme.DialogTheme"));

        settings = SettingsDatabase.getDatabase(context);
        // Read once, so a theme change in settings affects only dialogs built afterwards.
        darkTheme = settings.isDarkTheme();

        // The style name is picked from darkTheme and resolved by name at runtime, then wrapped
        // around the caller's context.
        themedContext = new ContextThemeWrapper(context, RManager.r(context, "style", darkTheme ? "FirstScreenTheme.DarkMode" : "FirstScreenTheme.LightMode"));
        resourceLoader = ResourceLoader.createInstance(context);

    }

    /**
     * 다이얼로그 백그라운드 클릭 이벤트 해제
     */
    public static void onBodyClicked(View v){

    }


    /**
     * 바탕화면 클릭 리스너
     */
    private void onOutsideClicked(View v){
        // The outside view covers the area around the body, so a tap there counts as a cancel and
        // is reported before the dialog closes.
        if(actionListener != null) actionListener.onCancel();
        dismiss();
    }

    /**
     * 취소/아니오 클릭 리스너
     */
    private void onNegativeClicked(View v) {
        if (actionListener != null) actionListener.onCancel();
        dismiss();
    }

    /**
     * 확인/예 클릭 리스너
     */
    private void onPositiveClicked(View v){
        // Unlike the cancel paths, the default positive action does not notify actionListener.
        dismiss();
    }


    @Override
    public void onBackPressed() {
        // Reports the cancel first, then lets the framework handle back, which for a cancelable
        // dialog closes it.
        if(actionListener != null) actionListener.onCancel();
        super.onBackPressed();
    }


    /**
     * 윈도우 속성 설정
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams is applied whole, so any window attribute not set here falls back
        // to its default instead of the theme's value.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims what lies behind the dialog to 60 percent.
        lpWindow.dimAmount = 0.6f;
        try {
            // Settings reads are wrapped so a failure is only logged and the dim flags are still
            // applied below.
            if(!SettingsDatabase.getDatabase(getContext()).isSystemLockFirst()){
                lpWindow.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            }

            if(SettingsDatabase.getDatabase(getContext()).isLockEnable()){
                // When the lock feature is on, the window type is switched to the one CommonUtil
                // chooses for overlays.
                lpWindow.type = CommonUtil.getSystemOverlayWindowType(getContext());
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

        // getWindow can be null, in which case the dialog keeps its default window attributes.
        if(getWindow() != null) getWindow().setAttributes(lpWindow);

        // 다이얼로그 바깥쪽이나 BACK버튼을 클릭해도 dismiss()되게 한다.
        setCancelable(true);
        // Together with setCancelable, back press and touches outside the window both cancel the
        // dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 베이스 레이아웃, 폰트 설정
     */
    @Override
    public void setContentView(View v) {
        // The base frame is inflated with the themed context; if inflation returns null nothing is
        // set as content and the view fields stay null.
        final View main = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_base");
        if (main != null) {
            // Posted to the view's queue so the font is applied on a later pass of the main loop
            // rather than during this call.
            main.post(() -> applyTypeface(main));

            // The caller's body view is placed in this container; the frame's other views surround
            // it.
            FrameLayout bodyLayout = (FrameLayout) resourceLoader.findViewById(main, "fl_body_container");

            bottomDivider = resourceLoader.findViewById(main, "div_bottom");

            buttonContainer = (LinearLayout) resourceLoader.findViewById(main, "ll_button_container");
            negativeButton = (TextView) resourceLoader.findViewById(main, "tv_negative_btn");
            positiveContainer = (LinearLayout) resourceLoader.findViewById(main, "ll_positive_btn");
            positiveButton = (TextView) resourceLoader.findViewById(main, "tv_positive");
            iconView = (ImageView) resourceLoader.findViewById(main, "iv_icon");

            // The outside area routes to onOutsideClicked, which cancels.
            resourceLoader.findViewById(main, "dialog_outside").setOnClickListener(this::onOutsideClicked);
            // The body gets a listener that does nothing, which makes it clickable so taps on it
            // are consumed there and do not count as outside taps.
            resourceLoader.findViewById(main, "dialog_body").setOnClickListener(TodoBaseDialog::onBodyClicked);


            // With a null body the container keeps whatever the base layout already holds.
            if (v != null) {
                bodyLayout.removeAllViews();
                bodyLayout.addView(v);
            }

            // The frame, not v, becomes the dialog's content; v lives inside it.
            super.setContentView(main);
        }
    }


    /**
     * 다이얼로그 베이스 폰트 설정
     */
    private void applyTypeface(View v){
        try{
            // Any exception from font lookup or application is logged, so the dialog still shows
            // with its default fonts.
            Typeface font = FineFontManager.getInstance(themedContext).getCurrentTypface();
            if(font != null) GraphicsUtil.setTypepace(v, font);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 다이얼로그 베이스 버튼 설정
     * @param showNegative              부정 버튼 (취소, 아니요) 노출 여부
     * @param negativeClickListener     부정 버튼 리스너
     * @param positiveTitle             긍정 버튼 (확인, 네) 타이틀
     * @param positiveClickListener     긍정 버튼 리스너
     * @param showIcon                  아이콘 노출 여부
     */
    public void setDialogView(boolean showNegative, View.OnClickListener negativeClickListener, String positiveTitle, View.OnClickListener positiveClickListener, boolean showIcon){

        // When showNegative is false the negative button keeps whatever visibility the base layout
        // gives it; a null listener falls back to the cancelling default.
        if(showNegative){
            negativeButton.setVisibility(View.VISIBLE);
            if(negativeClickListener == null) negativeButton.setOnClickListener(this::onNegativeClicked);
            else negativeButton.setOnClickListener(negativeClickListener);
        }

        // A non-empty title is shown as is. An empty title with no listener hides the positive
        // button. If the negative button is not requested either, the divider and the whole button
        // row are also hidden. For example, (false, null, "", null, false) leaves no button area
        // at all.
        if(!TextUtils.isEmpty(positiveTitle)) positiveButton.setText(positiveTitle);
        else if(positiveClickListener == null){
            positiveContainer.setVisibility(View.GONE);
            if(!showNegative){
                bottomDivider.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
            }
        }

        // A container with no custom listener still closes the dialog on click through
        // onPositiveClicked.
        if(positiveClickListener == null) positiveContainer.setOnClickListener(this::onPositiveClicked);
        else positiveContainer.setOnClickListener(positiveClickListener);

        // The icon is only ever made visible here, never hidden.
        if(showIcon) iconView.setVisibility(View.VISIBLE);

    }


    /**
     * 취소 버튼 텍스트 동적 설정을 위한 메소드
     */
    public void setNegativeButtonText(String text) {
        // Skips the call when setContentView has not set the button yet or the text is empty, so
        // the layout's default label stays.
        if (negativeButton != null && !TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
    }

    /**
     * DatePickerActionListener 설정 메소드
     */
    public void setOnDialogActionListener(DatePickerActionListener datePickerActionListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        actionListener = datePickerActionListener;
    }

}
