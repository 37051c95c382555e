/*
 * Base RelativeLayout for lock-screen views, giving subclasses shared helpers: finding the
 * background PhotoView, replacing text with a bounce animation, applying the background theme,
 * shaking a view while vibrating, and showing a centered toast. initView must run after a layout
 * has been inflated into this view, because it looks up children by ID, and setBlur then uses the
 * photoView that initView found. Resources are resolved by name at runtime through RManager.
 */
package com.lantatix.fineadscreensdk.screenlock;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.fineadscreensdk.util.ScreenViewManager;
import uk.co.senab.photoview.PhotoView;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

public class ScreenLockBaseView extends RelativeLayout {

    /**
     * Toast created by the most recent showToast run; each run replaces it.
     */
    public Toast toast;
    /**
     * Background image view; it stays null until initView has run on an inflated layout.
     */
    public PhotoView photoView;

    public ScreenLockBaseView(Context context) {
        super(context);
    }

    public ScreenLockBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads a new Animation from the anim resource fassdk_bounce_anim on each call.
     */
    public Animation getBounceAnimation(){
        return AnimationUtils.loadAnimation(getContext(), RManager.r(getContext(),"anim","fassdk_bounce_anim"));
    }

    public void initView(){
        photoView = findViewById(RManager.getID(getContext(),"pv_background"));
        RelativeLayout parent = findViewById(RManager.getID(getContext(),"rl_locak_parent"));
    }

    // 기존 텍스트가 있고 새 텍스트와 다를 때만 애니메이션과 함께 변경
    public void setText(TextView textView, String str){
        // Example: if the view shows "A" and str is "B", the view bounces and then shows "B". If
        // str is "A", nothing happens. If the view is empty, the text is set without animation. A
        // null or empty str never clears the view.
        if(TextUtils.isEmpty(str) )return;
        if(TextUtils.isEmpty(textView.getText())){
            textView.setText(str);
        }else if(!textView.getText().toString().equals(str)){
            textView.startAnimation(getBounceAnimation());
            textView.setText(str);
        }

    }

    /**
     * Depends on photoView already being set by initView; the call passes null as the first
     * argument and true as the last.
     */
    public void setBlur(){
        ScreenViewManager.setBackgroundTheme(null, photoView, true);
    }

    /**
     * Moves translationX through 0, 25, -25, 25, -25, 15, -15, 6, -6 and back to 0 over 500 ms, so
     * the view ends where it started, and vibrates for 100 ms at the same time; vibrator must be
     * non-null.
     */
    public void shake(View view, Vibrator vibrator){
        ObjectAnimator mAnimator = new ObjectAnimator();
        ObjectAnimator animator = mAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25,15, -15, 6, -6, 0).setDuration(500);
        animator.start();
        vibrator.vibrate(100);
    }

    /**
     * The toast is posted to the main looper 100 ms later, so callers on any thread end up showing
     * it on the UI thread. If getContext() is null at call time, nothing is posted.
     */
    public void showToast(String message){
        if(getContext() != null){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                    // Any exception from looking up the toast's message view is logged, and the
                    // toast is still shown with its default text alignment.
                    try {
                        TextView tv = toast.getView().findViewById(android.R.id.message);
                        if(tv != null){
                            tv.setGravity(Gravity.CENTER);
                        }

                    }catch (Exception e){
                        LogUtil.printStackTrace(e);
                    }
                    toast.show();
                }
            }, 100);
        }
    }

}
