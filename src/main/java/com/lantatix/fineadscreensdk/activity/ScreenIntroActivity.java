/*
 * Shows a splash screen with the app icon while the SDK initializes through ScreenAPI. Once
 * initialization reports success, it waits one second, then opens either the first screen (on the
 * first launch) or the SDK settings, and finishes itself. The delayed task is removed in onPause
 * and posted again in onResume, so leaving during the wait cancels navigation, and returning
 * restarts the full second. If initialization reports failure, nothing is posted and the splash
 * stays.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.api.ScreenSDKInitListener;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.RManager;

public class ScreenIntroActivity extends Activity {

    /**
     * Built once in onCreate; all scheduling and cancelling goes through this same instance on
     * handler.
     */
    public Runnable nextScreenTask;
    public Handler handler;
    /** Set once the SDK is up, from when the splash moves on. */
    public boolean initialized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayout(this, "fassdk_screen_intro_activity"));

        ImageView iconView = (ImageView) findViewById(RManager.getID(this, "iv_icon"));
        ResourceLoader resourceLoader = ResourceLoader.createInstance(ScreenIntroActivity.this);
        iconView.setImageResource(resourceLoader.getApplicationIconID());
        handler = new Handler();
        nextScreenTask = new Runnable() {

            @Override
            public void run() {
                ConfigManager config = ConfigManager.getInstance(ScreenIntroActivity.this);
                // The first launch goes to the first screen and records the launch, so every later
                // launch goes to the settings.
                if (config.isFirstLaunchedApp()) {
                    ScreenAPI.getInstance(ScreenIntroActivity.this).doShowFirstScreen();
                    config.setFirstLaunchedApp();
                    finish();
                } else {
                    ScreenAPI.getInstance(ScreenIntroActivity.this).doShowSDKSetting();
                    finish();
                    // Applied after finish so the splash fades out into the settings screen.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        };
        ScreenAPI.getInstance(ScreenIntroActivity.this).doInitSDK(new ScreenSDKInitListener() {
            @Override
            public void onInitialized(boolean result) {
                if(result){
                    initialized = true;
                    // The one-second delay starts only after a successful initialization.
                    handler.postDelayed(nextScreenTask, 1000);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (initialized) {
            // Removing before posting keeps at most one pending copy of the task.
            handler.removeCallbacks(nextScreenTask);
            handler.postDelayed(nextScreenTask, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending task stops navigation when the user leaves during the delay; it is
        // posted again on resume.
        handler.removeCallbacks(nextScreenTask);
    }

    /**
     * Static accessors used from outside the instance to reach the task and handler fields.
     */
    public static Runnable getNextScreenTask(ScreenIntroActivity activity) {
        return activity.nextScreenTask;
    }

    public static Handler getHandler(ScreenIntroActivity activity) {
        return activity.handler;
    }
}
