/*
 * Reacts to boot, locale-change, power and package-replaced broadcasts. Boot and locale changes
 * subscribe to push topics. Power disconnection starts the screen service if it is not running. A
 * package replacement or a locale change cancels the foreground notification, resets config,
 * re-initializes the SDK, marks the user as updated and force-starts the service.
 */
package com.lantatix.fineadscreensdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lantatix.finead.FineAD;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.util.DarkThemeUtil;
import com.lantatix.push.FineAppPushManager;
import com.lantatix.push.data.FCMTopics;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;

import database.SettingsDatabase;

/**
 * Class: PackageReceiver.java <p/> Desc : 패키지 관련 리시버
 *
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

        // A null or empty action stops here, before any branch.
        if (TextUtils.isEmpty(action)) {
            LogUtil.e("PackageReceiver", "isEmpty");
            return;
        }

        LogUtil.e("PackageReceiver", "action : " + action);

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_LOCALE_CHANGED.equalsIgnoreCase(action)) {

            // 부팅/언어 변경 시 FCM 토픽 구독
            try {
                FineAppPushManager pushManager = FineAppPushManager.getInstance(context);
                // Boot subscribes to the OS topic. A locale change subscribes to the language and
                // country topics.
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    pushManager.subscribeTopic(FCMTopics.getOSTopic());
                } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                    // language, country topic 등록
                    pushManager.subscribeTopic(FCMTopics.getLanguageTopic());
                    pushManager.subscribeTopic(FCMTopics.getCountryTopic());
                }
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
        }

        // 전원 연결 해제 시 서비스 실행하기
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_POWER_DISCONNECTED.equals(action)
                || Intent.ACTION_POWER_CONNECTED.equals(action)) {
            try {
                // Boot and power-connected also enter this branch but start nothing, and entering
                // it keeps them out of the reset branch below.
                if (Intent.ACTION_POWER_DISCONNECTED.equals(action) && !EnglishScreenService.isServiceRunning(context)) {
                    EnglishScreenService.startService(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("android.intent.action.MY_PACKAGE_REPLACED") || action.equals(Intent.ACTION_LOCALE_CHANGED)) {

            // NoClassDefFoundError, other exceptions and any remaining Throwable are all caught
            // here, so none of them leaves onReceive.
            try {
                // 947349 is the id passed to startForeground by the service.
                TNotificationManager.doNotifyCancel(context, 947349);
                LogUtil.e("PackageReceiver", "doNotifyCancel");

                ConfigManager configManager = ConfigManager.getInstance(context);
                configManager.clearConfigUpdateDate();

                // sdk 초기화
                ScreenAPI.getInstance(context).doInitSDK(null);

                // 업데이트 사용자로 설정
                SettingsDatabase.getDatabase(context).setUpdateUser();

                // 서비스 실행
                EnglishScreenService.startService(context, true);

                FineAD.updateConfig(context, null);
                // A failure in DarkThemeUtil.apply is logged here and does not reach the outer
                // handlers.
                try {
                    DarkThemeUtil.apply(context);
                } catch (Exception ex) {
                    LogUtil.printStackTrace(ex);
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
