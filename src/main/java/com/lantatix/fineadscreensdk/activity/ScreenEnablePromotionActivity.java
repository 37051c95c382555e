/*
 * Shows a full-screen promotion, with the app's name and icon, asking the user to turn on the lock
 * screen. When launched with the limit flag, onCreate first compares a stored show count against a
 * stored limit from ScreenPreference and closes at once if the limit is reached. It also closes if
 * FirstScreenPackage reports the screen is already running. The OK button enables the lock screen
 * in SettingsDatabase and opens the SDK settings, first initializing the SDK through ScreenAPI if
 * it is not yet initialized. The close button just finishes.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import app.firstscreen.FirstScreenPackage;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.api.ScreenSDKInitListener;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import app.util.ImageLoader2;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.view.AutoResizeTextView;

import database.SettingsDatabase;

import transform.ImageTransform;

public class ScreenEnablePromotionActivity extends Activity {

    /**
     * Intent extra key carrying the flag that turns the show-limit check on.
     */
    private static final String VALUE_LIMIT_ENABLE = "LIMIT_ENABLE";
    public Context context;
    public ResourceLoader resourceLoader;

    public static Intent createIntent(Context context, boolean nLimitEnable) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ScreenEnablePromotionActivity.class);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
        if (!(context instanceof Activity)) {
            // Activity의 Task를 생성하여야 함.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With SINGLE_TOP, a repeat launch while this screen is on top reuses it and does not run
        // onCreate again, so that launch skips the limit check.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(VALUE_LIMIT_ENABLE, nLimitEnable);

        return intent;
    }

    /**
     * Applies the show limit by default.
     */
    public static void startActivity(Context context) {
        startActivity(context, true);
    }

    public static void startActivity(Context context, boolean nLimitEnable) {
        context.startActivity(createIntent(context, nLimitEnable));
    }

    /**
     * Static entry point used by the click listeners and the init callback.
     */
    public static void confirmEnable(ScreenEnablePromotionActivity activity) {
        activity.enableLockAndShowSetting();
    }

    /**
     * Turns the lock screen on before opening the settings, then closes the promotion so it does
     * not stay behind the settings screen.
     */
    public final void enableLockAndShowSetting() {
        SettingsDatabase.getDatabase(context).enableLockScreen(true);
        ScreenAPI.getInstance(context).doShowSDKSetting();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resourceLoader = ResourceLoader.createInstance(this);
        // getContext returns this field; it is set before any view or listener can use it.
        context = ScreenEnablePromotionActivity.this;

        // A missing extra defaults to true, so the limit applies unless a caller explicitly passes
        // false.
        boolean limitEnable = getIntent().getBooleanExtra(VALUE_LIMIT_ENABLE, true);
        if(limitEnable){
            ScreenPreference preference = ScreenPreference.getInstance(this);
            int limitCount = preference.getShowLimitCount();
            int showCount = preference.getShowCount();

            LogUtil.e(null, "ScreenEnablePromotionActivity showLimitCount : " + limitCount);
            LogUtil.e(null, "ScreenEnablePromotionActivity showCount : " + showCount);
            // Example: with a limit of 3, a show count of 3 closes immediately, while a count of 2
            // goes on to addShowLimitCount and the layout.
            if(showCount >= limitCount){
                // finish does not stop onCreate, so the return is needed to skip building the
                // layout.
                finish();
                LogUtil.e(null, "ScreenEnablePromotionActivity return limit exceed");
                return;
            }
            preference.addShowLimitCount();
        }

        // This check runs after addShowLimitCount, so a launch that closes here has still made
        // that call.
        if (FirstScreenPackage.isRunningScreen(ScreenEnablePromotionActivity.this)) {
            finish();
            return;
        }

        // Requested before setContentView, which is when the window content is first set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(resourceLoader.layout.get("fassdk_activity_install_promotion"));

        String appName = LibraryConfig.getApplicationName(this);

        TextView titleTextView = ((TextView) findViewById(resourceLoader.id.get("tv_title")));
        // The title strings are format templates, each filled with the application name.
        titleTextView.setText(String.format(resourceLoader.getString("fassdk_screen_install_title"), appName));

        TextView titleSubTextView = ((TextView) findViewById(resourceLoader.id.get("tv_title_sub")));
        titleSubTextView.setText(String.format(resourceLoader.getString("fassdk_screen_install_title_sub"), appName));

        AutoResizeTextView appTextView = (AutoResizeTextView) findViewById(resourceLoader.id.get("tv_app_title"));
        appTextView.setText(appName);

        final ImageButton iconView = (ImageButton) findViewById(resourceLoader.id.get("iv_icon"));

        // Image loading blocks, so it runs off the main thread. The view is then updated on the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Picasso's get() blocks until the bitmap is ready. resizeDimen takes
                    // dimension resource IDs, so both sides use the fassdk_quick_menu_icon size,
                    // and centerCrop fills that square before ImageTransform is applied.
                    Bitmap bitmap = ImageLoader2.getPicasso(getContext(ScreenEnablePromotionActivity.this)).load(LibraryConfig.getApplicationIconID(getContext(ScreenEnablePromotionActivity.this))).resizeDimen(resourceLoader.dimen.get("fassdk_quick_menu_icon"), resourceLoader.dimen.get("fassdk_quick_menu_icon")).centerCrop().transform(new ImageTransform()).get();

                    if (bitmap != null) {
                        // Views may only be changed on the main thread, so the bitmap is handed
                        // over through the view's message queue.
                        iconView.post(() -> iconView.setImageBitmap(bitmap));
                    }
                } catch (Exception e) {
                    // On any failure, the icon keeps whatever the layout defines.
                    e.printStackTrace();
                }
            }
        }.start();

        findViewById(resourceLoader.id.get("btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the SDK is already initialized, the confirmation runs directly; otherwise it
                // runs from the init callback, whatever result that callback reports.
                if(ScreenAPI.getInstance(getContext(ScreenEnablePromotionActivity.this)).isInitializedSDK()){
                    confirmEnable(ScreenEnablePromotionActivity.this);
                }else{
                    ScreenAPI.getInstance(getContext(ScreenEnablePromotionActivity.this)).doInitSDK(new ScreenSDKInitListener() {
                        @Override
                        public void onInitialized(boolean result) {
                            confirmEnable(ScreenEnablePromotionActivity.this);
                        }
                    });
                }
            }
        });
        findViewById(resourceLoader.id.get("btn_ad_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Static accessor used by the anonymous classes to reach the context field.
     */
    public static Context getContext(ScreenEnablePromotionActivity activity) {
        return activity.context;
    }
}
