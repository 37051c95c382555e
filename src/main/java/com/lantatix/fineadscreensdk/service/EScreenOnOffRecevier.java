package com.lantatix.fineadscreensdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.firstscreen.FirstScreenPackage;

import com.lantatix.fineadscreensdk.activity.AppNoticeActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.notice.AppNoticeManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.TNotificationManager;

import java.lang.reflect.Method;

import category.CategoryManager;

import database.SettingsDatabase;

/**
 * Handles dynamically registered screen on/off broadcasts. Those actions are delivered only to
 * receivers registered at runtime, which is why the service registers this receiver in code.
 */
public class EScreenOnOffRecevier extends BroadcastReceiver {
	/**
	 * scene on off receiver 등록 한다.
	 * @param context Context
	 * @return 리시버 객체
	 */
	public static EScreenOnOffRecevier registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		EScreenOnOffRecevier reciver = new EScreenOnOffRecevier();
		// The caller owns the returned instance and must pass that same object to
		// unRegisterReceiver, or the registration leaks.
		context.registerReceiver(reciver, filter);
		return reciver;
	}

	/**
	 * scene on off receiver 등록 해제 한다.
	 * @param context Context
	 * @param reciver 리시버 객체
	 */
	public static void unRegisterReceiver(Context context, EScreenOnOffRecevier reciver) {
		context.unregisterReceiver(reciver);
	}

	public Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		String _action = intent.getAction();
		// The context is kept in a field because the background thread below reads it after
		// onReceive has returned.
		this.context = context;
		LogUtil.e(EScreenOnOffRecevier.class.getSimpleName(), "EScreenOnOffRecevier : " + _action);

		/**
		 * screen on 상태가 아니면 화면을 띄우지 않는다.
		 */
		ScreenPreference pref = ScreenPreference.getInstance(context);
		// Nothing is shown when the user has turned the screen option off.
		if(!pref.isScreen()){
			LogUtil.e(EScreenOnOffRecevier.class.getSimpleName(), "screen is off ::: return");
			return;
		}

		SettingsDatabase db = SettingsDatabase.getDatabase(context);
		if(db == null){
			LogUtil.e(EScreenOnOffRecevier.class.getSimpleName(), "userDB is not exist ::: return");
			return;
		}

		ConfigManager configManager = ConfigManager.getInstance(this.context);

		if (Intent.ACTION_SCREEN_OFF.equals(_action)) {
        	boolean isLockScreenEnabled = db.isLockScreenEnabled();

			// 전화중인지 체크
			TelephonyManager	manager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
			// 전화가 울리고 있는지 체크
			int state = manager.getCallState();

			// The lock screen activity starts only when no call is ringing or active. During a
			// call it is skipped, and so is the notice popup.
			if(state == TelephonyManager.CALL_STATE_IDLE && isLockScreenEnabled) {
				LibraryConfig.startScreenActivity(this.context);
				FirebaseAnalyticsHelper.getInstance(context).writeLog("SHOW_SCREEN_ACTIVITY");
			}else if(state == TelephonyManager.CALL_STATE_IDLE && !isLockScreenEnabled) {
				if(AppNoticeManager.getInstance(this.context).hasNoticePopup()) {
					AppNoticeActivity.startActivity(this.context);
				}
			}

			// With the lock screen off, the notification is refreshed on screen off only for the
			// weather category.
			if (!isLockScreenEnabled) {
				// 잠금화면이 꺼져 있고 현재 카테고리가 날씨인 경우
				CategoryManager categoryManager = new CategoryManager(this.context);
				if("weather".equalsIgnoreCase(categoryManager.getCurrentCategory())) {
					// 알림바 내용 갱신
					TNotificationManager.updateNotification(this.context);
				}
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(_action)) {

			configManager.onScreenOn();

			// Refreshes the notification only when it is enabled and the lock screen is off.
			if (!db.isLockScreenEnabled() && db.isNotificationEnabled()) {
				// 카테고리에 맞는 알림 매니저를 골라 목록 확인 후 알림바 갱신
				String savedCategory = TNotificationManager.getContentsCategory(this.context);
				String clazz = null;
				// The saved category or the app's own package decides the manager class, and the
				// checks run in this order: bravolor, idiom, braneto. When nothing matches,
				// clazz stays null and no thread is started.
				if ("bravolor".equalsIgnoreCase(savedCategory) || FirstScreenPackage.getInstance(context).isFirstScreenBravolorApp()) {
					clazz = "com.lantatix.fineadscreensdk.util.BravolorNotiManager";
				} else if ("idiom".equalsIgnoreCase(savedCategory) || FirstScreenPackage.getInstance(context).isFirstScreenIdiomApp()) {
					clazz = "com.lantatix.fineadscreensdk.util.IdiomNotiManager";
				} else if ("braneto".equalsIgnoreCase(savedCategory) || FirstScreenPackage.getInstance(context).isFirstScreenBranetoApp()) {
					clazz = "com.lantatix.fineadscreensdk.util.BranetoNotiManager";
				}

				if (!TextUtils.isEmpty(clazz)) {
					// The Handler is created on the receiver's main thread, so the notification
					// update after the reflective call is posted back to that thread.
					final Handler handler = new Handler();
					final String strClazz = clazz;
					new Thread() {
						@Override
						public void run() {
							try {
								// 매니저 클래스가 없을 수 있으므로 이름으로 찾아 호출한다
								Class<?> clazz = Class.forName(strClazz);
								Method mGetInstance = clazz.getMethod("getInstance", Context.class);
								Object instance = mGetInstance.invoke(null, EScreenOnOffRecevier.this.context);

								Method mCheckIsSeeingList = clazz.getMethod("checkIsSeeingList");
								mCheckIsSeeingList.invoke(instance);
								LogUtil.e(EScreenOnOffRecevier.class.getSimpleName(), "call checkIsSeeingList");
								// 알림바 내용 갱신
								handler.post(new Runnable() {
									@Override
									public void run() {
										TNotificationManager.updateNotification(EScreenOnOffRecevier.this.context);

									}
								});

							} catch (ClassNotFoundException e) {
								LogUtil.printStackTrace(e);
							} catch (NoClassDefFoundError e) {
								LogUtil.printStackTrace(e);
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					}.start();
				}
			}
		}
	}
}
