/*
 * Shows either a method choice (no lock or PIN) or a PIN view in the same container, one at a
 * time. showPassView hides the choice and puts a fresh pass view in the container; showMethods
 * removes that view and shows the choice again. A finished choice is saved to SettingsDatabase,
 * and done sends a local broadcast and answers RESULT_OK. Cancelling in the pass view finishes
 * without setting a result.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screenlock.ScreenLockPassView;
import com.lantatix.util.RManager;

import app.lock.ScreenLockCallback;
import database.SettingsDatabase;

/**
 * Sets the screen lock: no lock, or a PIN typed twice. Mode 0 sets it up, 3 changes it (the
 * current PIN first), 4 sets a new one after "find password".
 */
public class ScreenSetLockActivity2 extends Activity {
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_SETUP = 0;
    public static final int MODE_CHANGE = 3;
    public static final int MODE_RESET = 4;

    private SettingsDatabase database;
    private ViewGroup lockContainer;
    private View methodLayout;

    /**
     * A null activity returns without starting anything; the mode travels in the intent as
     * EXTRA_MODE.
     */
    public static void startAcitvityForResult(Activity activity, int requestCode, int mode, boolean findPassword) {
        if (activity == null) return;
        activity.startActivityForResult(new Intent(activity, ScreenSetLockActivity2.class).putExtra(EXTRA_MODE, mode), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = SettingsDatabase.getDatabase(this);
        setContentView(RManager.getLayoutID(this, "fassdk_activity_set_lock"));
        lockContainer = findViewById(RManager.getID(this, "fl_lock"));
        methodLayout = findViewById(RManager.getID(this, "ll_lock_method"));
        // Choosing no lock turns the lock off and records the none method, leaving any stored PIN
        // as it was.
        findViewById(RManager.getID(this, "bt_lock_none")).setOnClickListener(v -> {
            database.enableLock(false);
            database.setLockMethod(Constants.LOCK_METHOD_NONE);
            done();
        });
        findViewById(RManager.getID(this, "bt_lock_pin")).setOnClickListener(v -> showPassView());

        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SETUP);
        // The current PIN is asked for only when a change is requested and a PIN lock is actually
        // on. Every other case, including MODE_RESET or a change with no lock set, starts at the
        // method choice.
        if (mode == MODE_CHANGE && database.isLockEnable() && database.getLockMethod() == Constants.LOCK_METHOD_PASSWORD) {
            showPinCheck();
        } else {
            showMethods();
        }
    }

    private void showMethods() {
        lockContainer.removeAllViews();
        methodLayout.setVisibility(View.VISIBLE);
    }

    private void showPinCheck() {
        // Given the current PIN, the pass view checks it first; a correct entry reaches
        // onScreenUnlock, which shows the method choice.
        showPassView().setCurrentPassWord(database.getLockPassword());
    }

    private ScreenLockPassView showPassView() {
        methodLayout.setVisibility(View.GONE);
        ScreenLockPassView view = new ScreenLockPassView(this);
        view.setScreenLockListener(new ScreenLockCallback() {
            @Override public void onInflateView(View layout) {}

            @Override public void onScreenUnlock() { showMethods(); }

            @Override public void onCancel() { finish(); }

            @Override public void onScreenLockSetting() { showMethods(); }

            @Override public void onSuccessSetting(String pwd) {
                // The PIN and the method are written before the lock is switched on.
                database.setLockPassword(pwd);
                database.setLockMethod(Constants.LOCK_METHOD_PASSWORD);
                database.enableLock(true);
                done();
            }

            @Override public void onFindPassword(int cnt) {}
        });
        lockContainer.removeAllViews();
        lockContainer.addView(view);
        return view;
    }

    private void done() {
        // Other listeners get ACTION_UPDATE_LOCK_PASSWORD before the result is set and the screen
        // closes.
        CommonUtil.sendLocalBroadcast(this, Constants.ACTION_UPDATE_LOCK_PASSWORD);
        setResult(RESULT_OK);
        finish();
    }
}
