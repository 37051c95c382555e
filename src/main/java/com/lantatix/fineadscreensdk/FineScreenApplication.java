/*
 * Application entry point: it wraps the base context for font scaling, caps the system font scale
 * by Android version whenever the configuration changes, and on startup hands the app name and
 * itself to the FineAD SDK.
 */
package com.lantatix.fineadscreensdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import app.util.FontScaleWrapper;

import com.lantatix.finead.FineAD;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

public class FineScreenApplication extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(FontScaleWrapper.fontScaleWrap(base));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = null;

        // The cap depends on API level: below 23 it is 1.15, from 23 to 27 it is 1.1, and from 28
        // up it is 1.3. For example, a fontScale of 1.5 on API 30 becomes 1.3, while 1.2 passes
        // unchanged.
        if (Build.VERSION.SDK_INT < 23) {
            if (newConfig.fontScale > 1.15F) {
                // A copy is edited so the configuration object passed in stays as delivered.
                configuration = new Configuration(newConfig);
                configuration.fontScale = 1.15F;
            }

        } else if (Build.VERSION.SDK_INT < 28) {
            if (newConfig.fontScale > 1.1F) {
                configuration = new Configuration(newConfig);
                configuration.fontScale = 1.1F;
            }
        } else {
            if (newConfig.fontScale > 1.3F) {
                configuration = new Configuration(newConfig);
                configuration.fontScale = 1.3F;
            }
        }

        if (configuration != null) {
            this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If the app name lookup fails, the error is logged and SDK initialization below still
        // runs.
        try{
            FineAD.setAppName(ResourceLoader.createInstance(this).getString("app_name"));
        }catch (Exception e){LogUtil.printStackTrace(e);}
        FineAD.initializeApplication(this, null);

    }
}
