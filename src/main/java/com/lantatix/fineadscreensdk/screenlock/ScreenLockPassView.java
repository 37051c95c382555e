/*
 * A four-digit PIN screen with two behaviours chosen by mode. In mode 0 the user registers a PIN:
 * the first complete entry is kept in savedPassWord, a matching second entry reports
 * onSuccessSetting, and a mismatch shakes the pad and offers retry. In any other mode each
 * complete entry is compared with currentPassWord. A match reports onScreenUnlock, or
 * onScreenLockSetting if the settings area was tapped first, and a miss shakes and clears the pad.
 * Construction inflates the layout, finds the views, wires listeners and applies the background;
 * setMode and setCurrentPassWord rerun that wiring, and results go out through the
 * ScreenLockCallback given to setScreenLockListener.
 */
package com.lantatix.fineadscreensdk.screenlock;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.view.passlockview.IndicatorDots;
import com.lantatix.fineadscreensdk.view.passlockview.PassLockView;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import app.lock.ScreenLockCallback;

import pinlock.PassLockListener;

public class ScreenLockPassView extends ScreenLockBaseView{

    /**
     * Fetched only after setupView in each constructor; shake needs it, which only happens once a
     * PIN has been completed.
     */
    public Vibrator vibrator;

    /**
     * 0 means PIN registration, and any other value means checking against currentPassWord.
     * Changing it through setMode rebuilds the listener and the buttons, but writing the field
     * directly does not.
     */
    public int mode = 0;
    public RelativeLayout settingLayout;
    public TextView titleView;
    public IndicatorDots indicatorDots;
    public PassLockView passLockView;
    public TextView cancelButton,findPassButton, emergencyButton;
    public ScreenLockCallback screenLockListener;

    //설정중인 비밀번호
    public String savedPassWord;
    /**
     * PIN that unlock mode compares against until setCurrentPassWord replaces it.
     */
    public String currentPassWord = "0000";

    public PassLockListener passLockListener;
    /**
     * Set to true when the settings area is tapped. In unlock mode it turns a correct PIN into
     * onScreenLockSetting instead of onScreenUnlock.
     */
    public boolean settingMode = false;

    /**
     * All three constructors run the same order: setupView inflates and wires the views, then the
     * vibrator is fetched.
     */
    public ScreenLockPassView(Context context) {
        super(context);
        setupView(context);
        initVibrator();
    }

    public ScreenLockPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView( context);
        initVibrator();
    }

    public ScreenLockPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView( context);
        initVibrator();
    }

    /**
     * Inflation must come first, because initView finds children by ID in the inflated layout, and
     * initPassLock and setBlur use the views it found.
     */
    public final void setupView( Context context){
        LogUtil.d("CommonTAG", "ScreenLockPassView ::: init");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(RManager.getLayoutID(context,"fassdk_view_passlock"), this);
        initView();
        initPassLock();
        setBlur();
    }

    @Override
    public void initView(){
        // Sets photoView, which setBlur needs later in setupView.
        super.initView();
        settingLayout = findViewById(RManager.getID(getContext(),"rl_passlock_setting"));
        titleView = findViewById(RManager.getID(getContext(),"tv_passlock_title"));
        indicatorDots = findViewById(RManager.getID(getContext(),"id_passlock"));
        passLockView = findViewById(RManager.getID(getContext(),"pv_passlock"));
        cancelButton = findViewById(RManager.getID(getContext(),"btn_passlock_cancel"));
        findPassButton = findViewById(RManager.getID(getContext(),"btn_passlock_find_pass"));
        emergencyButton = findViewById(RManager.getID(getContext(),"btn_passlock_emergencies"));
    }

    public final void initVibrator(){
        vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public final void setClickListeners(){

        // Tapping the settings area only changes the prompt and sets settingMode. The next correct
        // PIN in unlock mode then goes to onScreenLockSetting.
        settingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password_for_setting"));
                settingMode = true;
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label decides what it does. While it shows the cancel text
                // it reports onCancel. After a registration mismatch it shows the retry text, and
                // a tap clears the first PIN, resets the pad, restores the first-entry prompt and
                // switches the label back to cancel.
                if(cancelButton.getText().toString().equals(RManager.getText(getContext(),"fassdk_btn_cancel"))){


                    if(screenLockListener != null){
                        screenLockListener.onCancel();
                    }

                }else{
                    clearSavedPassWord();
                    passLockView.resetPinLockView();
                    setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password_setting"));
                    cancelButton.setText(RManager.getText(getContext(),"fassdk_btn_cancel"));
                }
            }
        });
        findPassButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(screenLockListener != null){
                    screenLockListener.onFindPassword(0);
                }
            }
        });
        emergencyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //긴급상황 버튼 눌렀을때
            }
        });
    }

    /**
     * 설정/일반모드 별 버튼 설정
     */
    public final void updateButtonVisibility(){

        // Registration shows only cancel, while unlock mode shows the settings area and
        // find-password. The emergency button is INVISIBLE in both cases, so it still takes up its
        // space in the layout.
        if(mode == 0){
            settingLayout.setVisibility(GONE);

            cancelButton.setVisibility(VISIBLE);
            emergencyButton.setVisibility(INVISIBLE);
            findPassButton.setVisibility(INVISIBLE);

        }else{
            settingLayout.setVisibility(VISIBLE);
            cancelButton.setVisibility(INVISIBLE);
            emergencyButton.setVisibility(INVISIBLE);
            findPassButton.setVisibility(VISIBLE);
        }

    }

    /**
     * The listener is chosen from mode at the moment this runs, so a later change to mode has no
     * effect until initPassLock runs again.
     */
    public final void setPassLockListener(){
        if(mode == 0){
            passLockListener = new PassLockListener() {

                @Override
                public void onComplete(final String pass) {
                    LogUtil.d("CommonTAG", "setPassLockListener ::: onComplete");

                    //최초 비밀번호 입력일 경우
                    if(savedPassWord == null){
                        // First complete entry: keep it and reset the pad 100 ms later, after this
                        // callback has returned.
                        savedPassWord = pass;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                passLockView.resetPinLockView();
                            }
                        }, 100);
                        setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password_one_more"));
                    }
                    //1회 더 입력한 비밀번호가 일치하는 경우
                    else if(savedPassWord.equals(pass)){
                        // The second entry matched. onSuccessSetting gets the PIN 100 ms later,
                        // and savedPassWord is left as it is.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(screenLockListener != null){
                                    screenLockListener.onSuccessSetting(pass);
                                }
                            }
                        }, 100);

                    }
                    //비밀번호 재설정중 실패
                    else{
                        // Mismatch: savedPassWord is kept, so typing the first PIN again still
                        // confirms it. For example, 1234 then 1235 lands here, and a further 1234
                        // reaches onSuccessSetting.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                passLockView.resetPinLockView();
                            }
                        }, 100);
                        setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password_wrong"));
                        cancelButton.setText(RManager.getText(getContext(),"fassdk_btn_retry"));
                        shake(passLockView, vibrator);
                    }
                }

                @Override
                public void onEmpty() {
                    LogUtil.d("CommonTAG", "setPassLockListener ::: onEmpty");
                }

                @Override
                public void onPinChange(int pinLength, String intermediatePin) {
                    LogUtil.d("CommonTAG", "setPassLockListener ::: onPinChange lenght : " + pinLength);
                    //1회 비밀번호 입력 성공 후
                    if(savedPassWord != null){
                        // The first digit of a confirmation attempt restores the confirm prompt
                        // and the cancel label. After that, cancelButton reports onCancel again
                        // instead of clearing the first PIN.
                        if( pinLength == 1 ){
                            setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password_one_more"));
                            cancelButton.setText(RManager.getText(getContext(),"fassdk_btn_cancel"));
                        }
                    }
                }

            };
        }else{
            // Unlock mode sets its prompt as soon as the listener is built.
            setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password"));

            passLockListener = new PassLockListener() {

                @Override
                public void onComplete(final String pass) {
                    LogUtil.d("CommonTAG", "setPassLockListener ::: onComplete");

                    // currentPassWord must be non-null here, since equals is called on it. With
                    // the default value, entering 1234 goes to the incorrect branch.
                    if(currentPassWord.equals(pass)){
                        if(screenLockListener != null) {
                            // The setting callback fires at once, while the unlock callback is
                            // delayed by 100 ms.
                            if(settingMode){
                                screenLockListener.onScreenLockSetting();
                            }else{
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        screenLockListener.onScreenUnlock();
                                    }
                                }, 100);
                            }
                        }
                    }else{
                        setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password_incorrect"));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                passLockView.resetPinLockView();
                            }
                        }, 100);
                        shake(passLockView, vibrator);
                    }

                }

                @Override
                public void onEmpty() {
                    LogUtil.d("CommonTAG", "setPassLockListener ::: onEmpty");
                }

                @Override
                public void onPinChange(int pinLength, String intermediatePin) {
                    LogUtil.d("CommonTAG", "setPassLockListener ::: onPinChange lenght : " + pinLength);
                    // On the first digit of a new attempt, the incorrect-PIN message gives way to
                    // the prompt for the current purpose.
                    if( pinLength == 1 ){
                        if(settingMode)
                            setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password_for_setting"));
                        else
                            setText(titleView, RManager.getText(getContext(),"fassdk_message_input_password"));
                    }


                }

            };
        }
        passLockView.setPinLockListener(passLockListener);
    }

    /**
     * 설정 패스워드 초기화
     */
    public final void clearSavedPassWord(){
        // After this, the next complete entry in mode 0 is treated as a first entry again.
        savedPassWord = null;
    }

    /**
     * Also switches to mode 1 and rebuilds the listeners, so calling it on a registration view
     * turns it into an unlock view.
     */
    public void setCurrentPassWord(String currentPassWord) {
        this.currentPassWord = currentPassWord;
        setMode(1);
    }

    public String getCurrentPassWord() {
        return currentPassWord;
    }

    /**
     * Runs at construction and on each setMode call. Each run attaches the dots again, rebuilds
     * the listener for the current mode, fixes the length at 4, and resets the button visibility
     * and click handlers.
     */
    public final void initPassLock(){
        passLockView.attachIndicatorDots(indicatorDots);
        setPassLockListener();
        passLockView.setPinLength(4);
        updateButtonVisibility();
        setClickListeners();
    }

    /**
     * This visibility lasts only until the next initPassLock run, when updateButtonVisibility sets
     * it again from mode.
     */
    public void setVisibilityForSetting(int visibility){
        settingLayout.setVisibility(visibility);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Setting the mode rebuilds the listener and buttons through initPassLock.
        this.mode = mode;
        initPassLock();
    }

    public void setScreenLockListener(ScreenLockCallback screenLockListener) {
        this.screenLockListener = screenLockListener;
    }

    public ScreenLockCallback getScreenLockListener() {
        return screenLockListener;
    }
}
