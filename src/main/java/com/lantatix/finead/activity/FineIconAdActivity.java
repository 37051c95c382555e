/*
 * Base full-screen activity for the icon ad. onCreate strips the title, creates the
 * ResourceLoader, inflates the ad layout, dims and clears the window, hides the system bars and
 * then starts IconADUtils. Intent extras written by startActivity carry the animation file names,
 * platform code and placement to setIconAD. Back presses are ignored until IconADUtils reports a
 * loaded ad.
 */
package com.lantatix.finead.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.util.IconADUtils;

public class FineIconAdActivity extends AppCompatActivity {

    /**
     * Set by the doLoadFinishedAD callback; gates onBackPressed.
     */
    public boolean adLoaded = false;
    public ResourceLoader resourceLoader;

    public static void startActivity(Context context, String[] strFileNames){
        FineIconAdActivity.startActivity(context, strFileNames, null, "icon");
    }

    public void finishActivity() {
        finish();
        // Called after finish to suppress the exit animation.
        overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed() {
        // Before an ad has loaded, the back key is swallowed, so the user cannot dismiss the
        // screen early.
        if(adLoaded){
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Title removal must be requested before the content is set, hence before setContentView
        // below. Both framework and support variants are called so the request applies to either
        // window implementation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // Created before setContentView because inflation, and the window subclass's override,
        // read resources through it.
        resourceLoader = ResourceLoader.createInstance(this);

        setContentView(resourceLoader.inflateLayout("finead_activity_ad"));
        this.setBottomActivity(this);
        setIconAD();
    }

    //꽉차게 Activity 노출
    public void setBottomActivity(AppCompatActivity activity) {
        if (activity.getWindow() != null) {
            WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
            attrs.copyFrom(activity.getWindow().getAttributes());
            // Dims whatever lies behind the window to 90% and makes the window background
            // transparent, so only the ad layout shows.
            attrs.dimAmount = 0.9F;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            activity.getWindow().setAttributes(attrs);
            // Touches outside the window do not close it.
            activity.setFinishOnTouchOutside(false);
            FineIconAdActivity.hideSystemUI(getWindow());
        }
    }

    public static void hideSystemUI (Window window) {
        try{
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Lays content under both system bars and hides them in immersive mode; a
                    // swipe brings the bars back temporarily.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);   // hide nav bar
                    decorView.requestLayout();
                }
            }
        }catch (Exception e){
            // Failures only print a stack trace; a null window or decor view makes this a no-op.
            e.printStackTrace();
        }
    }

    public void setIconAD(){
        // Ad data comes from the launching intent's extras; any extra left out reaches IconADUtils
        // as null.
        IconADUtils adUtils = new IconADUtils(this, getIntent().getStringArrayExtra("EXTRA_ANIMATION_FILE_NAMES"), getIntent().getStringExtra("EXTRA_ICON_AD_PLATFORM_CODE"), getIntent().getStringExtra("EXTRA_AD_PLACEMENT")){
            @Override
            public void doFinish() {
                finishActivity();
            }

            @Override
            public void doLoadFinishedAD(int type) {
                adLoaded = true;
            }
        };
        adUtils.initFineAD();
    }

    /**
     * Puts the three extras read by setIconAD; NO_ANIMATION suppresses the open transition,
     * matching finishActivity's zero-animation close.
     */
    public static void startActivity(Context context, String[] strFileNames, String strPlatformCode, String strPlacement){
        Intent intent = new Intent(context, FineIconAdActivity.class);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_ANIMATION_FILE_NAMES" , strFileNames);
        intent.putExtra("EXTRA_ICON_AD_PLATFORM_CODE", strPlatformCode);
        intent.putExtra("EXTRA_AD_PLACEMENT", strPlacement);
        context.startActivity(intent);
    }
}
