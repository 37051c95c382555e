/*
 * Receives push messages and splits them into two paths. A message whose param the notice manager
 * marks as force-wake-up is handled here at once and followed by a notice-event check. Every other
 * message goes through the base service to the receiver built in getReceiver. Both paths give the
 * notice manager the same alarm receiver class and whether the screen service is running.
 */
package com.lantatix.fineadscreensdk.push;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.notice.AppNoticeManager;
import com.lantatix.fineadscreensdk.notice.FineNoticeAlarmReceiver;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.push.FineAppPushFirebaseService;
import com.lantatix.push.FineAppPushReceiver;
import com.lantatix.push.OnMessageListener;
import com.lantatix.util.LogUtil;
import com.google.firebase.messaging.RemoteMessage;

/**
 * 공지 및 Fine 파이어베이스 푸시 서비스 
 */
public class FineScreenFirebaseService extends FineAppPushFirebaseService {

    /**
     * Created with the looper of the thread that constructs the service, so the posted
     * notice-event check runs on that thread.
     */
    public Handler handler = new Handler();

    @Override
    public FineAppPushReceiver getReceiver() {
        return new FineAppPushReceiver(new OnMessageListener() {

            @Override
            public void onMessageReceived(String param) {
                AppNoticeManager.getInstance(FineScreenFirebaseService.this).handleFCMMessage(param, FineScreenFirebaseService.this.isAvailableService(), FineNoticeAlarmReceiver.class);
            }

        });
    }

    @Override
    public boolean isAvailableService() {
        try {
            // Any failure in the running check counts as not available.
            return EnglishScreenService.isServiceRunning(this);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        boolean handled = false;
        try {
            if (message.getData() != null && message.getData().size() > 0) {
                // Only the "param" data entry is read. A message without data or with an empty
                // param falls through to the base class.
                String param = message.getData().get("param");

                if (!TextUtils.isEmpty(param)){
                    LogUtil.e("FineScreenFirebaseService", "onMessageReceived : " + param);
                    if (AppNoticeManager.getInstance(this).isForceWakeUp(param)) {
                        AppNoticeManager.getInstance(this).handleFCMMessage(param, isAvailableService(), FineNoticeAlarmReceiver.class);
                        // Set only after handling returns, so if handling throws, the message
                        // still reaches the base class.
                        handled = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ConfigManager.getInstance(FineScreenFirebaseService.this).doCheckAppNotiEvent();
                            }
                        });
                    }


                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every other message goes to the base class, which hands it to the receiver; a
        // force-wake-up message handled above is not handled a second time there.
        if (!handled) super.onMessageReceived(message);

    }
}
