/*
 * Shows the icon ad as an overlay added straight to the WindowManager instead of inside the
 * activity's own window. The inherited onCreate calls setContentView, which this class overrides.
 * The override sizes a translucent, full-width, portrait window, picks a window type from the API
 * level and the draw-over-apps permission, and adds the inflated layout as that window. setIconAD
 * hands the same view to IconADUtils, and finish removes the view from the WindowManager again, so
 * contentView is the state the three share.
 */
package com.lantatix.finead.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lantatix.common.util.DeviceInfo;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.finead.util.IconADUtils;

public class FineIconADWindowActivity extends FineIconAdActivity {

    /**
     * Set in setContentView and read by setIconAD and finish; it stays null if the inherited
     * onCreate has not yet run setContentView.
     */
    public View contentView;

    public static void startActivity(Context context, String[] strFileNames) {
        // Two-argument entry point: it launches this window variant rather than the base activity,
        // with no platform code and placement "icon".
        FineIconADWindowActivity.startActivity(context, strFileNames, null, "icon");
    }

    /**
     * Only on API 26+ does the result ignore the argument and depend only on the overlay
     * permission, for example 2038 when the permission is granted. On older versions any value of
     * 2000 or more passes through unchanged.
     */
    public final int resolveWindowType(int windowType) {
        // Below 2000, return the given type as is
        // Oreo or later: 2038 with the draw over other apps permission, else 2037
        // Below Oreo & type value 0 or below: TYPE_TOAST
        // Else return the given type
        if(windowType < 2000){  //Window type fixed value
            return windowType;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if (Settings.canDrawOverlays(this)){
                return 2038;
            }else{
                return 2037;
            }
        }else if(windowType <= 0){
            return WindowManager.LayoutParams.TYPE_TOAST;
        }
        return windowType;
    }

    public final int getWindowType(){
        // From API 23 the overlay permission can be missing; then 2005 is passed, which below API
        // 26 comes back unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!Settings.canDrawOverlays(this)){
                return resolveWindowType(2005);
            }
        }
        return resolveWindowType(WindowManager.LayoutParams.TYPE_PHONE);
    }

    /**
     * System UI flags of the overlay window: the layout extends under the navigation bar and the status bar.
     */
    public static int getSystemUiFlags(){
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    @Override
    public void finish() {
        // The activity finishes first; the overlay view is a separate WindowManager window, so it
        // must be removed by hand or it stays on screen after the activity is gone.
        super.finish();
        // Any failure here, such as a null or never-added contentView, is only printed, so finish
        // never throws.
        try{
            ((ViewGroup)this.contentView).removeAllViews();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(contentView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(View view) {
        try{
            // Stored before anything else so that finish and setIconAD can reach the view even if
            // the steps below throw.
            this.contentView = view;
            Window window = getWindow();
            if (window != null) {
                //화면 크기 받아오기
                boolean hasSoftNavigationBar = DeviceInfo.hasSoftNavigationBar(this);
                int realHeight = DeviceInfo.getRealPortraitScreenSize(this).y;  //portrait mode height
                int screenHeight = DeviceInfo.getPortraitScreenSize(this).y;  //portrait mode height
                int softNavigationHeight = GraphicsUtil.getNavigationBarHeight(this, 1);  //portrait mode height
                int statusBarHeight = GraphicsUtil.getStatusBarHeight(this);

                // Window height defaults to the portrait screen height. When a soft navigation bar
                // exists and both bar heights are known, it is the real height plus both bars,
                // e.g. 2340 + 80 + 130 = 2550.
                int hScreen = screenHeight;

                if (statusBarHeight != 0 && softNavigationHeight != 0 && hasSoftNavigationBar) {
                    hScreen = realHeight + statusBarHeight + softNavigationHeight;
                }

                WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
                // Starts from the current window attributes, then replaces the flags: shown over
                // the lock screen, drawn past the screen limits, and touches outside the view go
                // to windows behind it.
                attrs.copyFrom(getWindow().getAttributes());
                attrs.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

                attrs.format = PixelFormat.TRANSLUCENT;
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
                attrs.height = hScreen;
                attrs.type = getWindowType();
                attrs.systemUiVisibility = getSystemUiFlags();
                attrs.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                window.setAttributes(attrs);
                // Black at alpha 0xE6, roughly 90% opaque, behind the ad. This needs
                // resourceLoader, which the base onCreate creates before calling setContentView.
                view.findViewById(resourceLoader.id.get("rl_icon_ad_parent")).setBackgroundColor(0xE6000000);
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.addView(view, attrs);
            }else{
                // With no window, it falls back to normal in-activity content.
                super.setContentView(view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setIconAD(){
        // Unlike the base class, the overlay view is passed explicitly, since it is not part of
        // the activity's content hierarchy.
        IconADUtils adUtils = new IconADUtils(this, contentView, getIntent().getStringArrayExtra("EXTRA_ANIMATION_FILE_NAMES"), getIntent().getStringExtra("EXTRA_ICON_AD_PLATFORM_CODE"), getIntent().getStringExtra("EXTRA_AD_PLACEMENT")){
            @Override
            public void doFinish() {
                finishActivity();
            }

            @Override
            public void doLoadFinishedAD(int type) {
                adLoaded = true;
                // A load result of type 2 closes the overlay at once. Any type marks the ad
                // loaded, which lets the back key work.
                if(type == 2){
                    finishActivity();
                }
            }
        };
        adUtils.initFineAD();
    }

    public static void startActivity(Context context, String[] strFileNames, String strPlatformCode, String strPlacement){
        Intent intent = new Intent(context, FineIconADWindowActivity.class);
        // A non-activity context has no task to start in, so NEW_TASK is required there.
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
