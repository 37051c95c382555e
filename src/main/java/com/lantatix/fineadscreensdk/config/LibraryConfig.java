/*
 * Holds SDK-wide settings and static helpers that query the host app and the device: icon, name
 * and launch intent through the package manager, and screen, lock, power-save and running-service
 * state through system services. Charging state is cached in static fields that only
 * setChargingStatus writes, so isCharging and getChargingType report false and
 * BATTERY_PLUGGED_WIRELESS until it has been called with a battery status Intent.
 * startScreenActivity reaches the screen activity only through reflection, with no compile-time
 * reference to that class. Several helpers catch exceptions and fall back to false or null instead
 * of throwing.
 */
package com.lantatix.fineadscreensdk.config;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Library Configuration (Change value)
 *
 */
public class LibraryConfig {
    public final static String SDK_VERSION = "2.8.5";

    /**
     * 애플리케이션에서 사용중인 언어 설정 (단어습득내용)
     */
    public final static String WORD_LANGUAGE = "en";

    public final static String GCK_SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final boolean IS_DEBUG = false;

    public static boolean ENABLE_FORCE_AD; // 강제로 광고를 보여줌(테스트 목적)
    public static boolean ENABLE_LOG; // 작업과 관련된 로그 ON/OFF

    /**
     * Written only by setChargingStatus; false until that method runs.
     */
    public static boolean isCharging;
    /**
     * BATTERY_PLUGGED_WIRELESS until setChargingStatus reads EXTRA_PLUGGED; the same value is used
     * when the Intent lacks that extra.
     */
    public static int chargePlug = BatteryManager.BATTERY_PLUGGED_WIRELESS;

    /**
     * Application Icon 얻기
     */
    public static Drawable getApplicationIcon(Context context) {
        // Any failure yields null, so callers must check for null before using the icon.
        try {
            return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());

        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isDebug() {
        return IS_DEBUG;
    }

    /**
     * Application Name
     */
    public static String getApplicationName(Context context) {
        return ResourceLoader.createInstance(context).getApplicationName();
    }

    /**
     * Application Icon Id
     */
    public static int getApplicationIconID(Context context) {
        // Resource id of the manifest icon; 0 when the application sets none.
        return context.getApplicationInfo().icon;
    }

    /**
     * Application Intent
     */
    public static Intent getApplicationIntent(Context context) {
        // The package manager returns null when the package has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static boolean isCharging() {
        return isCharging;
    }

    public static int getChargingType() {
        return chargePlug;
    }

    public static boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isInteractive is used from API 21 and the older isScreenOn before that; any failure
            // ends up returning false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                return pm.isInteractive();

            return pm.isScreenOn();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguardManager;
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // isDeviceSecure is true when a PIN, pattern or password is configured, whether or not the
        // screen is locked at this moment.
        return keyguardManager.isDeviceSecure();
    }

    public static boolean isDeviceScreenLocked(Context context) {
        // API 23 and later use isDeviceSecure; earlier releases combine the LOCK_PATTERN_ENABLED
        // secure setting with KeyguardManager.isKeyguardSecure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isDeviceLocked(context);
        } else {
            return isPatternSet(context) || isPassOrPinSet(context);
        }
    }

    private static boolean isPatternSet(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            // A missing setting throws SettingNotFoundException, which is treated as no pattern
            // and gives false.
            int show = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
            if (show == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException ignored) {
        }

        return false;
    }

    private static boolean isPassOrPinSet(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.isKeyguardSecure();
    }

    /**
     * Only logs each running process name; false is returned on every path.
     */
    public static boolean isRunningAppProcess(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process:procInfos) {
                LogUtil.e("TEST", "isRunningAppProcess : " + process.processName);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }


    public static boolean isRunningScreenScrvice(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 1000 running services for one in this package whose class name contains
            // the EnglishScreenService name; the first match returns true, and no match or a
            // failure returns false.
            List<ActivityManager.RunningServiceInfo> procInfos = am.getRunningServices(1000);
            for (ActivityManager.RunningServiceInfo info:procInfos) {
                if(context.getPackageName().equalsIgnoreCase(info.service.getPackageName())) {
                    if(info.service.getClassName().contains("com.lantatix.fineadscreensdk.service.EnglishScreenService")) {

                        LogUtil.e("EnglishScreenService", "isRunningScrvice process : " + info.service.getPackageName());
                        LogUtil.e("EnglishScreenService", "isRunningScrvice foreground : " + info.foreground);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    public static boolean isPowerSaveMode(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isPowerSaveMode exists from API 21, so earlier devices always report false.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode()) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    public static void setChargingStatus(Intent batteryStatus) {
        try {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // FULL counts as charging, e.g. status BATTERY_STATUS_FULL gives true, while
            // DISCHARGING or a missing extra (-1) gives false.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_WIRELESS);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }


        LogUtil.e("TEST", "setChargingStatus isCharging : " + isCharging);
        LogUtil.e("TEST", "setChargingStatus chargePlug : " + chargePlug);
    }

    public static void startScreenActivity(Context context) {
        try {
            // The target class must declare a static startActivity(Context), because invoke is
            // called with a null receiver.
            Class<?> classType = Class.forName("com.lantatix.fineadscreensdk.activity.ScreenActivity");
            Method startActivity = classType.getMethod("startActivity", Context.class);
            startActivity.invoke(null, context);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }  catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void setEnableADLog(boolean enableADLog) {
        ENABLE_LOG = enableADLog;
    }

}
