/*
 * Shows one toast-like TextView as a system overlay window and removes it after a timeout. The
 * state is static and shared by all callers: message holds the view on screen, so a showToast call
 * made while one is visible returns without showing anything. The first showToast call creates
 * mHandler. It is later used to post timer setup and view removal back to that thread. The Timer
 * fires on its own thread, so cancelToast routes removal through the handler instead of touching
 * the window from there. cancelToast and startToastTimer do nothing until showToast has created
 * the handler.
 */
package com.ralvarel.english.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.Timer;
import java.util.TimerTask;

public class CustomToast {
    private static TextView message = null;
    private static final String TAG = "CustomToast";
    private static TimerTask toastCancelTask;
    private static Timer toastTimer;
    private static Handler mHandler;

    private static final long SHORT_DURATION_TIMEOUT = 4000;
    private static final long LONG_DURATION_TIMEOUT = 7000;

    public static void cancelToast(final Context mContext) {
        LogUtil.e(TAG, "cancelToast");

        // Removal is posted rather than run inline because this method is also reached from the
        // Timer thread. removeViewImmediate detaches the view at once, and clearing message lets
        // the next showToast go ahead.
        if(mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        cancelToastTimer();
                        if(message != null) { //메시지 삭제
                            WindowManager mWindowManager = (WindowManager)mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                            mWindowManager.removeViewImmediate(message); //토스트 메시지
                            message = null;
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * Cancels and drops both the Timer and its task so a removal scheduled for an earlier toast
     * cannot fire later; fields that are already null are skipped.
     */
    private static void cancelToastTimer() {
        if (toastTimer != null) {
            toastTimer.cancel();
            toastTimer = null;
        }

        if (toastCancelTask != null) {
            toastCancelTask.cancel();
            toastCancelTask = null;
        }
    }

    public static void showToast(final Context mContext, int resId, int duration, int gravity) {
        showToast(mContext, mContext.getString(resId), duration, gravity);
    }

    public static void showToast(final Context mContext, String msg, int duration, int gravity) {
        LogUtil.e(TAG, "showToast");
        // new Handler() binds to the looper of the thread making this first call, so that thread
        // must have a looper.
        if(mHandler == null) {
            mHandler = new Handler();
        }

        // Only one toast at a time: while message is non-null the new text is dropped, not queued.
        if(message != null) {
            LogUtil.e(TAG, "showToast message is showing :::: return");
            return;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The layout is looked up by name and its root is cast to TextView, so that layout's root
        // must be a TextView.
        message = (TextView) RManager.getLayout(mContext, "fassdk_view_score_toast");
        message.setGravity(gravity);
        message.setText(msg);

        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        // The window type comes from CommonUtil. The not-focusable and not-touchable flags let
        // input pass through to the windows underneath, and y lifts the view 19 dp above the
        // bottom edge.
        params.type = CommonUtil.getSystemOverlayWindowType(mContext);
        params.y = (int) GraphicsUtil.pxFromDp(mContext, 19);
        params.setTitle("Toast");
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        WindowManager mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            mWindowManager.addView(message, params); //토스트 메시지
        } catch (RuntimeException e) {
            message = null;
            throw e;
        }

        // Toast.LENGTH_LONG gives 7000 ms; LENGTH_SHORT and any other value give 4000 ms, e.g. a
        // duration of 5 falls to the default and yields 4000.
        long timeout = SHORT_DURATION_TIMEOUT;
        switch (duration) {
            case Toast.LENGTH_LONG:
                timeout = LONG_DURATION_TIMEOUT;
                break;
            case Toast.LENGTH_SHORT:
            default:
                timeout = SHORT_DURATION_TIMEOUT;
                break;
        }
        startToastTimer(mContext, timeout);
    }

    private static void startToastTimer(final Context mContext, final long duration) {
        LogUtil.e(TAG, "startToastTimer");
        if(mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any earlier timer is cancelled first so only the latest timeout stands. When
                    // the task fires on the Timer thread, cancelToast hands removal back to the
                    // handler.
                    cancelToastTimer();
                    toastTimer = new Timer();
                    toastCancelTask = new TimerTask() {
                        @Override
                        public void run() {
                            cancelToast(mContext);
                        }
                    };

                    toastTimer.schedule(toastCancelTask, duration);
                }
            });
        }
    }
}
