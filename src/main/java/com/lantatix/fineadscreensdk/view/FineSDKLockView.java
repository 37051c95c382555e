/*
 * Builds a full-screen overlay window that shows either a lock screen or a home-button alert. The
 * choice is made from the stored settings when the view is created: lock mode needs the lock
 * enabled and a method other than the button. LockViewBuilder decides whether to show the overlay
 * at all, sizes the window and adds the view to WindowManager. The constructor inflates the chosen
 * layout, pads for the navigation bar and wires up the lock or alert controls. A later setActivity
 * call attaches an activity, shows the banner in lock mode and makes closing finish that activity
 * instead of removing the overlay. The static lockEnabled flag is shared by every instance, and
 * the static getters let the anonymous callbacks read an instance's fields.
 */
package com.lantatix.fineadscreensdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.activity.ScreenSetLockActivity2;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.ScreenLockManager;
import com.lantatix.lib.adhelperfs.view.AdContainer;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import ads.BannerAdManager;

import app.lock.ScreenLockCallback;

import dialog.CustomDialog;

import com.lantatix.common.util.DeviceInfo;

import graphics.ShadowConfig;

import database.SettingsDatabase;

public class FineSDKLockView extends LinearLayout {
    public Context context;
    /**
     * Shared by all instances and overwritten by each initView call. showBanner, setupLockView and
     * isLockEnabled therefore see the value of the most recently created view.
     */
    public static boolean lockEnabled = false;

    public ResourceLoader resourceLoader;

    public Activity activity;
    public SettingsDatabase configDatabase;

    public AdContainer adContainer;
    public BannerAdManager bannerManager;

    /**
     * Stays 0 unless the device has a soft navigation bar. It feeds the lock padding, the alert
     * spacer height and the lock-setting margin.
     */
    public int navigationBarHeight = 0;
    public boolean suspendAdOnInstall = false; // 설치 직후 광고 표출 제한한다.

    public LinearLayout owlContainer;
    /**
     * Does nothing until showBanner has fetched a manager. The manager is fetched before the
     * suspendAdOnInstall check, so both containers can still be null when this runs.
     */
    public final void releaseBanner() {
        if(bannerManager!=null) {
            bannerManager.hideBanner(adContainer, owlContainer);
            bannerManager.onDestroy();
        }
    }

    public LinearLayout lockLayout;

    /**
     * Lets the window lay out under the status bar and the navigation bar.
     */
    private static int getCustomSystemUiVisibility() {
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    /**
     * Asks for TYPE_PHONE below API 23 or when overlay permission is granted, and TYPE_TOAST
     * otherwise. resolveWindowType then adapts the result to the running API level.
     */
    public static int getOverlayWindowType(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return resolveWindowType(context, WindowManager.LayoutParams.TYPE_PHONE);
        if (Settings.canDrawOverlays(context))
            return resolveWindowType(context, WindowManager.LayoutParams.TYPE_PHONE);
        else
            return resolveWindowType(context, WindowManager.LayoutParams.TYPE_TOAST);
    }

    /**
     * Types below 2000 come back unchanged. On API 26 and up the requested type is replaced:
     * TYPE_APPLICATION_OVERLAY with overlay permission, 2037 without it. Below API 26, TYPE_PHONE
     * or TYPE_TOAST is returned as given.
     */
    public static int resolveWindowType(Context context, int windowType) {
        if (windowType < 2000) return windowType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return Settings.canDrawOverlays(context)
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : 2037;

        if (windowType <= 0)
            windowType = WindowManager.LayoutParams.TYPE_TOAST;
        return windowType;
    }

    /**
     * The banner is released before the children are removed, and only then does the view leave
     * the window. If removeView fails, for example because the view is not attached, the exception
     * is only logged.
     */
    public void dismiss(){

        //광고 내리기
        releaseBanner();

        removeAllViews();
        try {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(this);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static class LockViewBuilder {
        public Context context;

        public LockViewBuilder(Context context){
            this.context = context;
        }

        /**
         * Returns the attached view, or null when the overlay is skipped or adding it fails.
         */
        public FineSDKLockView buildAndAttach() {
            // Skips the overlay only when the lock is off, the alert is disabled and the device
            // keyguard is locked. The lock state is read from the current settings.
            SettingsDatabase settings = SettingsDatabase.getDatabase(context);
            // Uses the same lock rule as initView, read fresh from the settings. Example: with the
            // lock off, the alert turned off by the opinion dialog and the keyguard locked, no
            // overlay is built.
            boolean lockOn = settings.isLockEnable() && !settings.isLockMethodButton();
            if(!lockOn&& !settings.isShowHomeButtonAlert() && LibraryConfig.isDeviceScreenLocked(context))
                return null;
            try {
                WindowManager wm = null;

                // The height overshoots the screen by two status bar heights, for example 2340 + 2
                // * 63 = 2466 px. FLAG_LAYOUT_NO_LIMITS lets the window extend that far.
                int height = DeviceInfo.getRealPortraitScreenSize(context).y + GraphicsUtil.getStatusBarHeight(context) * 2;

                // FLAG_SHOW_WHEN_LOCKED places the window above the keyguard. FLAG_NOT_TOUCH_MODAL
                // passes touches outside its bounds to the windows behind it.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        height,
                        FineSDKLockView.getWindowType(context),
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);

                params.systemUiVisibility = FineSDKLockView.getUiVisibilityFlags();
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;


                // Constructing the view runs initView, which updates the static lockEnabled before
                // the window is added.
                FineSDKLockView layout = new FineSDKLockView(context);
                try{
                    wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.addView(layout, params);
                    LogUtil.e("FineSDKLockView", "buildAndAttach addView ");

                    return layout;
                } catch (Exception e){
                    e.printStackTrace();
                }

                // A failed addView drops the new view and returns null. The outer catch covers
                // errors raised while building the parameters.
                return null;
            } catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
            return null;
        }
    }

    public static int getUiVisibilityFlags() {
        return getCustomSystemUiVisibility();
    }

    public FineSDKLockView(Context context) {
        super(context);
        initView(context);
    }
    public FineSDKLockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FineSDKLockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * alert or lock
     */
    public final void initView(Context context) {

        this.context = context;
        String alertLayoutName = "fassdk_view_homebutton_alert";
        String lockLayoutName = "fassdk_view_homebutton_lock";

        resourceLoader = ResourceLoader.createInstance(context);
        setBackgroundColor(Color.BLACK);
        configDatabase = SettingsDatabase.getDatabase(this.context);
        lockEnabled = configDatabase.isLockEnable() && !configDatabase.isLockMethodButton();
        String layoutName = (lockEnabled?lockLayoutName:alertLayoutName);
        // The layout is looked up by resource name through ResourceLoader and fills this view.
        View childView = resourceLoader.inflateLayout(layoutName);
        addView(childView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Without a soft navigation bar, no bottom padding is set and navigationBarHeight stays 0.
        if (DeviceInfo.hasSoftNavigationBar(context)) {
            navigationBarHeight = GraphicsUtil.getNavigationBarHeight(context, 1);

            int h = GraphicsUtil.getStatusBarHeight(context);//상태바 높이

            int statusbarH =  GraphicsUtil.getDefaultStatusBarHeight(context);//기본 상태바 높이

            int paddingBottom=0;

            // The alert keeps a bottom padding of 0 here; it makes room for the bar through its
            // own spacer view in setupAlertView.
            if(lockEnabled){

                paddingBottom = navigationBarHeight;

                if(statusbarH < h){

                    // Example: a bar of 126, h of 84 and a default of 63 give 126 + 84 + 63 = 273
                    // px. If h converts to exactly 39 dp, the 63 is subtracted again, giving 210.
                    paddingBottom = paddingBottom + h + statusbarH;

                    if(GraphicsUtil.pixelToDp(context,h)==39){
                        paddingBottom -= statusbarH;
                    }

                } else {
                    // When the status bar is not taller than the default, h is added only when
                    // screen_density is 2.5. Otherwise the padding is the bar height alone.
                    if(DeviceInfo.getInstance(context).screen_density == 2.5F){
                        paddingBottom = paddingBottom + h;
                    }
                }

            }

            setPadding(0,0,0, paddingBottom);
        }

        if(lockEnabled){
            setupLockView();
        }else{
            setupAlertView();
        }

    }

    public final void setupLockView() {

        // Returns early outside lock mode, before ll_lock is looked up.
        if (!lockEnabled) return;
        lockLayout = (LinearLayout) findViewById(resourceLoader.id.get("ll_lock"));
        lockLayout.setVisibility(VISIBLE);

        int lockType=0;
        int method = configDatabase.getLockMethod();
        // Cases 2, 3 and 4 have no break and fall into default. As a result, lockType ends up
        // equal to method for every value, including unknown ones.
        switch (method) {
            case 0: {
                //PASS_WORD
                lockType = 0;
                break;
            }
            case 1: {
                //PATTERN
                lockType = 1;
                break;
            }
            case 2: {
                //FINGER_PRINT
            }
            case 3: {
                //NONE
            }
            case 4: {
                //CUSTOM
            }
            default: {
                lockType = method;
            }
        }
        // The manager receives the stored password and reports back through this callback. No
        // reference to it is kept here.
        new ScreenLockManager(getContext(), lockType, configDatabase.getLockPassword(), new ScreenLockCallback() {
            @Override
            public void onSuccessSetting(String aPassword) {
                LogUtil.e("FineSDKLockView", "onSuccessSetting");
            }

            @Override
            public void onCancel() {
                LogUtil.e("FineSDKLockView", "onCancel");
            }

            @Override
            public void onScreenUnlock() {
                // Finishes the attached activity if there is one; otherwise removes the overlay
                // window.
                closeView(FineSDKLockView.this);
            }

            @Override
            public void onScreenLockSetting() {
                FirebaseAnalyticsHelper.getInstance(getLockContext(FineSDKLockView.this)).writeLog("CHANGE_LOCK_METHOD");
                // Opens the lock settings activity from the attached activity, then closes this
                // view right away.
                ScreenSetLockActivity2.startAcitvityForResult(getActivity(FineSDKLockView.this)
                        , 13424
                        , 3
                        , false);

                closeView(FineSDKLockView.this);
            }
            @Override
            public void onFindPassword(int method) {
                FirebaseAnalyticsHelper.getInstance(getLockContext(FineSDKLockView.this)).writeLog("SEARCH_PATTERN_PASSWORD");
                // Unlike the settings path, this starts the activity only when one is attached,
                // and the view stays open.
                if(getActivity(FineSDKLockView.this) != null)
                    ScreenSetLockActivity2.startAcitvityForResult(getActivity(FineSDKLockView.this)
                            , 13424
                            , 4
                            , true);
            }

            @Override
            public void onInflateView(View screenLockView) {
                // The manager's view replaces whatever lockLayout held.
                getLockLayout(FineSDKLockView.this).removeAllViews();
                getLockLayout(FineSDKLockView.this).addView(screenLockView);

                // Method 0 selects rl_passlock_setting and any other method selects
                // rl_patternlock_setting. The row's top margin grows by navigationBarHeight, and
                // the cast requires its parent to be a RelativeLayout.
                View idRl =getLockLayout(FineSDKLockView.this).findViewById(getResourceLoader(FineSDKLockView.this).id.get(getConfigDatabase(FineSDKLockView.this).getLockMethod() ==  0 ? "rl_passlock_setting" : "rl_patternlock_setting"));

                if(idRl != null){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)idRl.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin + getNavigationBarHeight(FineSDKLockView.this), params.rightMargin, params.bottomMargin);
                    idRl.setLayoutParams(params);
                }
            }
        });

    }

    public final void setupAlertView(){
        // Every lookup below throws if its id is missing. The exception is logged and the rest of
        // the setup is skipped.
        try {
            // ACTION_DOWN anywhere on the alert closes the view. Returning false leaves the event
            // unconsumed.
            findViewById(resourceLoader.id.get("ll_homebutton_alert")).setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            closeView(FineSDKLockView.this);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return false;
                }
            });

            View viewPadding = findViewById(resourceLoader.id.get("view_btn_padding_bottom"));
            ViewGroup.LayoutParams lp=  viewPadding.getLayoutParams();
            // Grows the bottom spacer by the navigation bar height so the controls stay above the
            // bar.
            lp.height = lp.height + navigationBarHeight;
            viewPadding.setLayoutParams(lp);

            ImageView iv_icon = ((ImageView)findViewById(resourceLoader.id.get("iv_icon")));

            //Shadow가 적용된 아이콘
            int shadowSize = GraphicsUtil.dpToPixel(context, 2.0);
            // The 2 dp size, converted to pixels, is passed for three of the four ShadowConfig
            // arguments. The result wraps the application icon and is shown at 70% opacity.
            ShadowConfig shadowConfig = new ShadowConfig(Integer.MIN_VALUE, shadowSize, shadowSize, shadowSize);
            Drawable icon = GraphicsUtil.getShadowDrawableWithOriginal(context, resourceLoader.getApplicationIcon(), shadowConfig);
            iv_icon.setImageDrawable(icon);
            iv_icon.setAlpha(0.7f);

            TextView btDeny = ((TextView)findViewById(resourceLoader.id.get("bt_deny")));
            // The top padding equals the status bar height, pushing the label below the status bar
            // area.
            btDeny.setPadding(btDeny.getPaddingStart()
                    , GraphicsUtil.getStatusBarHeight(context)
                    , getPaddingEnd()
                    , getPaddingBottom());

            // Tapping the deny button asks whether to stop showing the alert.
            btDeny.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOpinionDialog(getLockContext(FineSDKLockView.this));
                }
            });

            // The deny button stays visible only when the keyguard is locked and the
            // recent-install ad setting is off. In every other case it is GONE.
            if(LibraryConfig.isDeviceScreenLocked(context)
                    && !ConfigManager.getInstance(context).isIgnoreADForRecentInstall()
            ){
            } else {
                btDeny.setVisibility(GONE);
            }

            //앱 이름 변경
            ((TextView)findViewById(resourceLoader.id.get("tv_name"))).setText(resourceLoader.getApplicationName());

        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    //광고표시
    public final void showBanner(){
        // Ads appear only in lock mode and need the activity passed to setActivity.
        if(!lockEnabled) return;

        // The manager is fetched once and then reused. The activity must already be set, which
        // setActivity ensures by assigning it first.
        if(bannerManager ==null)
            bannerManager = BannerAdManager.getInstance(activity);
        if(bannerManager !=null) {
            // With the install suspension on, the manager exists but nothing is shown, and the
            // containers stay unset.
            if(suspendAdOnInstall){
                LogUtil.e("ADRequest", "showBanner => adSuspensionSecOnInstall ignore");
            } else {
                adContainer = (AdContainer) findViewById(resourceLoader.id.get("ad_banner_container"));
                owlContainer = (LinearLayout) findViewById(resourceLoader.id.get("ad_owl_container"));

                bannerManager.showBanner(activity, adContainer, owlContainer);
                LogUtil.e("FineSDKLockView", "showBanner");
            }
        }

    }

    /**
     * Both fields are stored before showBanner reads them. Setting an activity also changes
     * closeLockView to finish it instead of removing the window.
     */
    public void setActivity(Activity activity, boolean suspendAdOnInstall) {
        this.activity = activity;
        this.suspendAdOnInstall = suspendAdOnInstall;

        showBanner();
    }

    public final void showOpinionDialog(final Context context){
        ResourceLoader resLoader = ResourceLoader.createInstance(context);
        final CustomDialog dialog = new CustomDialog(context);
        // The dialog window gets the same overlay type that the builder uses for the lock view.
        dialog.getWindow().setType(getOverlayWindowType(context));
        dialog.setCustomContentsView("fassdk_view_setting_dialog_opinion");
        dialog.setCustomTitle(resLoader.getString("fassdk_do_not_show_again"));
        dialog.setCustomMessage(resLoader.getString("fassdk_do_not_show_again_message"));
        // OK turns off the home-button alert setting, which buildAndAttach checks, and removes
        // this overlay. Cancel only closes the dialog.
        dialog.setPositiveButton(resLoader.getString("fassdk_btn_ok"), new OnClickListener(){
            @Override public void onClick(View v){
                dialog.dismiss();
                //Opinion OK
                SettingsDatabase.getDatabase(context).setShowHomeButtonAlert(false);
                dismiss();

            }
        });
        dialog.setNegativeButton(resLoader.getString("fassdk_btn_cancel"), new OnClickListener(){
            @Override public void onClick(View v){
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //for passWord Success
    public static void closeView(FineSDKLockView debugView) {
        debugView.closeLockView();
    }

    /**
     * With an activity set, the activity is finished and dismiss is not called from here.
     */
    public final void closeLockView(){
        if (activity != null)
            activity.finish();
        else dismiss();
    }

    //for setLockView
    public static Context getLockContext(FineSDKLockView debug) {
        return debug.context;
    }

    public static LinearLayout getLockLayout(FineSDKLockView debug) {
        return debug.lockLayout;
    }

    public static Activity getActivity(FineSDKLockView debug) {
        return debug.activity;
    }

    public static SettingsDatabase getConfigDatabase(FineSDKLockView debug) {
        return debug.configDatabase;
    }

    public static int getNavigationBarHeight(FineSDKLockView debug) {
        return debug.navigationBarHeight;
    }

    public static ResourceLoader getResourceLoader(FineSDKLockView debug) {
        return debug.resourceLoader;
    }

    //for LockViewBuilder
    public static boolean isLockEnabled() {
        return lockEnabled;
    }
    /**
     * Gives the same result as getOverlayWindowType.
     */
    public static int getWindowType(Context context) {
        return getOverlayWindowType(context);
    }

    //for opinionDialog
    public static void showOpinionDialogFor(FineSDKLockView debug, Context context) {
        debug.showOpinionDialog(context);
    }


}
