/*
 * Collects network, build and display facts into public fields and offers static helpers that
 * measure the screen live. getInstance creates one shared object on the first call, without
 * synchronization, and its fields keep the values read at that time; later rotation or network
 * changes aren't reflected. getScreenSize reports the app-usable area, while getRealScreenSize
 * includes system bars. The portrait variants swap the axes when the device is in landscape.
 */
package com.lantatix.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

public class DeviceInfo {
	/**
	 * The field is public and mutable, so setting it to null makes the next getInstance build a
	 * fresh object.
	 */
	public static DeviceInfo instance = null;

	public String countryISO;
	public String device_brand;
	public String device;
	public String device_model;
	public String os_version;
	public int sdk_version;
	public String operatorName;
	public String locale;

	public float screen_density;
	public int screen_density_dpi;
	public float screen_scaled;
	public float xdpi;
	public float ydpi;
	
	/**
	 * Despite the names, the width holds the larger display dimension and the height the smaller,
	 * whatever the orientation.
	 */
	public int mScreenWidth;
	public int mScreenHeight;
	
	/**
	 * get device info (singleton type)
	 * @param context
	 * @return
	 */
	public static DeviceInfo getInstance(Context context) {
		if(instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}
	
	
	
	/**
	 * Every field is reset before any lookup because all steps share one try block. The first
	 * failure, such as a missing telephony service, leaves every later field at its empty default.
	 * Exceptions and VerifyError are both swallowed, so construction doesn't throw for them.
	 */
	public DeviceInfo(Context context) {
		try { 
			countryISO =  "";
			device_brand = "";
			device =  "";
			device_model = "";
			os_version = "";
			sdk_version =  0;
			operatorName = "";
			locale = "";
			screen_density = 0;
			screen_density_dpi = 0;
			screen_scaled = 0;
			xdpi = 0;
			ydpi = 0;
			mScreenWidth = 0;
			mScreenHeight = 0;
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Lowercase ISO country code of the current network, for example kr.
			countryISO = telManager.getNetworkCountryIso();
			device_brand = Build.BRAND;
			device_model = Build.MODEL;
			device = Build.DEVICE;
			os_version = Build.VERSION.RELEASE;
			// This is a display name in the default locale, for example English (United States),
			// not a code.
			locale = context.getResources().getConfiguration().locale.getDisplayName();
			sdk_version = android.os.Build.VERSION.SDK_INT;
			operatorName = telManager.getNetworkOperatorName();

			//get screen density
			screen_density = context.getResources().getDisplayMetrics().density;
			screen_density_dpi = context.getResources().getDisplayMetrics().densityDpi;
			screen_scaled = context.getResources().getDisplayMetrics().scaledDensity;
			xdpi = context.getResources().getDisplayMetrics().xdpi;
			ydpi = context.getResources().getDisplayMetrics().ydpi;
			
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			// getMetrics on the default display gives the app-usable area, excluding system
			// decorations such as the navigation bar.
			wm.getDefaultDisplay().getMetrics(dm);
			
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Example: a 1080 x 2340 portrait reading stores mScreenWidth 2340 and mScreenHeight
			// 1080, and a landscape reading stores the same.
			if(width > height) {
				mScreenWidth = width;
				mScreenHeight = height;
			} else {
				mScreenWidth = height;
				mScreenHeight = width;
			}
		}catch(Exception e) {}
		catch(VerifyError v) {}
	}
	
	@Override
	public String toString() {
		// Debug dump of most fields; operatorName is not included.
		StringBuffer sb = new StringBuffer();
		sb.append("-----------------------------------\n")
			.append("Device Info\n")
			.append("-----------------------------------\n")
			.append("Country : " + countryISO + "\n")
			.append("Brand : " + device_brand + "\n")
			.append("Model : " + device_model + "\n")
			.append("Device : " + device + "\n")
			.append("Locale : " + locale + "\n")
			.append("Android : " + os_version + "\n")
			.append("SDK : " + sdk_version + "\n")
			.append("screen_density : " + screen_density + "\n")
			.append("screen_density_dpi : " + screen_density_dpi + "\n")
			.append("screen_scaled" + screen_scaled + "\n")
			.append("xdpi : " + xdpi + "\n")
			.append("ydpi : " + ydpi + "\n")
			.append("mScreenWidth : " + mScreenWidth + "\n")
			.append("mScreenHeight : " + mScreenHeight + "\n")
			.append("-----------------------------------");
		
		return sb.toString();
	}

	/**
	 * Calculating Portrait Screen Size (if landscape state, adjust portrait size)
	 * @param context
	 * @return Point
	 */
	public static android.graphics.Point getPortraitScreenSize(Context context) {
		android.graphics.Point p = getScreenSize(context);
		// Swaps only when the configuration is landscape and the width is still the larger side;
		// for example, 2340 x 1080 becomes 1080 x 2340. Portrait readings and square displays are
		// returned as measured.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (p.x > p.y) {
				p.set(p.y, p.x);
			}
		}
		return p;
	}

	/**
	 * Calculating Portrait Screen Size include Navigationbar Area
	 * @param context
	 * @return
	 */
	public static android.graphics.Point getRealPortraitScreenSize(Context context) {
		// Applies the same swap as getPortraitScreenSize, but to the full size that includes
		// navigation areas.
		android.graphics.Point p = getRealScreenSize(context);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (p.x > p.y) {
				p.set(p.y, p.x);
			}
		}
		return p;
	}

	/**
	 * Calculating Screen Size include Soft Navigation area
	 * @param context
	 * @return
	 */
	public static android.graphics.Point getRealScreenSize(Context context){
		android.graphics.Point point = new android.graphics.Point();
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// getRealSize exists only from API 17, so older versions fall back to the deprecated width
		// and height getters.
		if (android.os.Build.VERSION.SDK_INT >= 17) { // android 4.2
			display.getRealSize(point);
		}else{
			point.x = display.getWidth();
			point.y = display.getHeight();
		}		
		return point;
	}


	/**
	 * calculating screen size
	 * @param context
	 * @return
	 */
	public static android.graphics.Point getScreenSize(Context context){
		android.graphics.Point point = new android.graphics.Point();
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// getSize needs API 13; below that the deprecated getters are used.
		if (android.os.Build.VERSION.SDK_INT >= 13) {
			display.getSize(point);
		}else{
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	/**
	 * check which device has soft navigation bar
	 * @param context
	 * @return
	 */
	public static boolean hasSoftNavigationBar(Context context) {
		// getIdentifier returns 0 when the framework has no such resource, which selects the
		// hardware-key fallback.
		int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) { // this method works even where there are no keys ...
			// check the value in overlay
			return context.getResources().getBoolean(id);
		} else {
			// fallback - older androids (which don't have the soft keys)
			// check if we have a Back key ...
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			// and if we have Home key
			boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
			// if either is missing - then it must be a device with soft keys!
			return !hasBackKey || !hasHomeKey;
		}
	}
}
