/*
 * Turns ACTION_BATTERY_CHANGED broadcasts into a battery percentage plus localized status and
 * remaining-time strings, held on a lazily created shared instance. Each broadcast recomputes
 * batteryPercent, statusText and timeText, then notifies the general listener and then the
 * notification listener, so both can read fresh values through the getters. Battery capacity is
 * read once by reflection and cached in a static field for discharge estimates. Until
 * registerBatteryReceiver has been called and a broadcast has arrived, the percent stays -1 and
 * both texts stay null.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class BatteryBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Created on the first getInstance call; constructing the receiver directly gives a separate
	 * instance with its own state and listeners.
	 */
	public static BatteryBroadcastReceiver sharedInstance;

	/**
	 * Zero means not read yet or the read failed; getCapacity retries on every call while it stays
	 * zero.
	 */
	public static int cachedCapacity = 0;

	public String statusText;
	public String timeText;
	public int batteryPercent = -1;

	public interface BatteryStateListener {
		void onReceiver();
	}

	public BatteryStateListener batteryListener;
	public BatteryStateListener notiBatteryListener; // 노티메니저 전용 리슨너


	public static BatteryBroadcastReceiver getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new BatteryBroadcastReceiver();
		}
		return sharedInstance;
	}

	public void setOnBatteryReceiverListener(BatteryStateListener listener) {
		batteryListener = listener;
	}

	public void setOnNotiBatteryReceiverListener(BatteryStateListener listener) {
		notiBatteryListener = listener;
	}

	public int getBatteryPercent() {
		return batteryPercent;
	}

	public String getBatteryStatusText() {
		return statusText;
	}

	public String getBatteryTimeText() {
		return timeText;
	}

	public static int getCapacity(Context context) {
		// Reflection into the platform's hidden PowerProfile class; any failure is logged and
		// leaves the value at 0, so the next call tries again.
		if (cachedCapacity == 0) {
			Object mPowerProfile = null;
			String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

			try {
				mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
						.getDeclaredConstructor(Context.class).newInstance(context);
				// The boxed double is truncated to a long, which widens to float for
				// Math.round(float), giving an int; for example 3000.0 becomes 3000.
				cachedCapacity = Math.round(
						(long) (double) Class.forName(POWER_PROFILE_CLASS).getMethod("getBatteryCapacity").invoke(mPowerProfile));

			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				cachedCapacity = 0;
			}
		}
		return cachedCapacity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null) return;
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) return;

		if (Objects.equals(action, Intent.ACTION_BATTERY_CHANGED)) { // 배터리 변경 이벤트

			BatteryManager batteryManager = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
				batteryPercent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			} else {
				// Before Lollipop the percent is scaled from the level and scale extras, for
				// example level 45 of scale 100 gives 45, and batteryManager stays null on this
				// path.
				batteryPercent = 100 * intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			}
			// A negative percent skips the text update, but both listeners are still notified
			// below.
			if (batteryPercent > -1) {
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) { // 충전중
					if (batteryPercent == 100) {
						statusText = RManager.getText(context, "fassdk_optimizer_battery_status_full");
						timeText = null;
					} else {
						// EXTRA_VOLTAGE is in millivolts, which is why the fast-charge threshold
						// is 5000.
						float volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
						int usbCharge = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
						boolean isUsbCharging = usbCharge == BatteryManager.BATTERY_PLUGGED_USB;
						boolean isWirelessCharging = usbCharge == BatteryManager.BATTERY_PLUGGED_WIRELESS;

						float power;
						String timerStr;

						if (isUsbCharging) { // USB 충전
							power = 0.4f;
							timerStr = RManager.getText(context, "fassdk_optimizer_battery_status_charging_usb");

						} else if (volt > 5000) { // 전압이 5000 보다 높으면 고속충전
							power = 2.0f;
							timerStr = isWirelessCharging ? RManager.getText(context, "fassdk_optimizer_battery_status_charging_quick_wireless") : RManager.getText(context, "fassdk_optimizer_battery_status_charging_quick");

						} else { // 일반충전 (ac 충전기)
							power = 1.0f;
							timerStr = isWirelessCharging ? RManager.getText(context, "fassdk_optimizer_battery_status_charging_wireless") : RManager.getText(context, "fassdk_optimizer_battery_status_charging_ac");
						}

						int timer;
						// Fallback example: at 40% on AC (power 1.0) with 4000 mV, 60 times 0.12
						// divided by 4 gives 1.8 hours, which is 6,480,000 ms.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							// 안드로이드 9.0 부터 해당 sdk 로 충전시간 표기
							timer = (int) batteryManager.computeChargeTimeRemaining();
						} else {
							// 9.0 미만일 경우 선형 공식으로 추출
							timer = (int) (((float) (100 - batteryPercent) * 0.12f) / ((volt / 1000.0f) * power) * 3600000.0f);
						}
						// The timer is in milliseconds; 5,400,000 gives h=1 and m=30. A -1 unknown
						// estimate or anything under one minute gives an empty timeText.
						int h = (int) TimeUnit.MILLISECONDS.toHours(timer);
						int m = (int) (TimeUnit.MILLISECONDS.toMinutes(timer) % 60);
						StringBuilder sb = new StringBuilder();
						if (h > 0) {
							sb.append(h).append(RManager.getText(context, "fassdk_optimizer_time_hour_text"));
						}
						if (m > 0) {
							if (h > 0) sb.append(" ");
							sb.append(m).append(RManager.getText(context, "fassdk_optimizer_time_minute_text"));
						}
						statusText = timerStr;
						timeText = sb.toString();
					}

				} else if (status == BatteryManager.BATTERY_STATUS_FULL) { // 충전완료
					statusText = RManager.getText(context, "fassdk_optimizer_battery_status_full");
					timeText = null;

				} else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
					// Called only to fill cachedCapacity; its return value is not used.
					getCapacity(context); // 용량 조사
					// cachedCapacity / 10 is integer division and the product is taken as seconds:
					// 3000 mAh at 50% gives 50 times 300, which is 15000 s or 4 h 10 min. A
					// capacity of 0 gives an empty timeText.
					int convert = (int) ((double) batteryPercent * (cachedCapacity / 10));

					StringBuilder sb = new StringBuilder();
					int h = (int) TimeUnit.SECONDS.toHours(convert);
					int m = (int) (TimeUnit.SECONDS.toMinutes(convert) % 60);
					if (h > 0) {
						sb.append(h).append(RManager.getText(context, "fassdk_optimizer_time_hour_text"));
					}
					if (m > 0) {
						if (h > 0) sb.append(" ");
						sb.append(m).append(RManager.getText(context, "fassdk_optimizer_time_minute_text"));
					}
					statusText = RManager.getText(context, "fassdk_optimizer_battery_status_discharging");
					timeText = sb.toString();
				}
			}
			// Fires on every battery broadcast, including statuses other than charging, full or
			// discharging, where the texts keep their previous values.
			if (batteryListener != null) batteryListener.onReceiver();

			if (notiBatteryListener != null) notiBatteryListener.onReceiver();

		}
	}

	public void registerBatteryReceiver(Context context) {
		Intent intent = new Intent(context, getClass());
		// FLAG_NO_CREATE makes getBroadcast return null rather than create one when no matching
		// PendingIntent exists for this class, and registration happens only in that case.
		PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

		if (pintent == null) { // 등록된 리시버가 없음
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			// ACTION_BATTERY_CHANGED is sticky, so the last broadcast is delivered right after
			// registering and onReceive fills the values at once.
			context.registerReceiver(this, iFilter);

		} else { // 이미 등록된 리시버가 있음. UnRegister 합니다.
			// When a matching PendingIntent exists, this call unregisters the instance instead of
			// registering it.
			unregisterBatteryReceiver(context);
		}
	}

	public void unregisterBatteryReceiver(Context context) {
		try {
			// Unregistering an instance that is not registered throws IllegalArgumentException,
			// which is only printed here and never reaches the caller.
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
