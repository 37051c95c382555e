/*
 * Static Android helpers for expiry checks, opening a URL in a browser, reading and comparing
 * dotted version strings, and locale codes. Landing URLs flow goLandingURL → openLandingURL →
 * createLandingIntent, which falls back to makeBrowsableIntent and setBrowserClassName when
 * hasDefaultBrowser reports no default. Version checks flow isContainVersion → compareVersion →
 * parseVersionParts. Many methods catch their own exceptions and return a fallback such as null,
 * 0, an empty string, false or the intent built so far.
 */
package com.lantatix.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class CommonUtil {

	public static final int VERSION_UNKNOWN 	= -1;
	public static final int VERSION_LOWER    	= 0;
	public static final int VERSION_EQUAL 		= 1;
	public static final int VERSION_UPPER    	= 2;

	/**
	 * True once the current time reaches lastCheckTime+period. For example, last=1000 and
	 * period=500 is expired from 1500 on, so a lastCheckTime of 0 with a short period counts as
	 * expired.
	 */
	public static boolean isExpired(long lastCheckTime, long period){
		if(lastCheckTime+period <= System.currentTimeMillis())
			return true;
		else
			return false;
	}

	public static Intent getLandingURLIntent(Context context, String vUrl){
		return createLandingIntent(context,vUrl);
	}

	/**
	 * The Handler binds to the calling thread's Looper. Threads without a Looper get null instead
	 * of the exception that new Handler() would throw.
	 */
	public static Handler getSafeHandler(){
		if(Looper.myLooper() != null){
			return new Handler();
		}
		return null;
	}

	public static void goLandingURL(final Context context, final String vUrl){
		try {
			openLandingURL(context,vUrl);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A null uri throws here and is caught, so nothing opens.
	 */
	public static void goLandingURL(final Context context, final Uri uri){
		try {
			openLandingURL(context,uri.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void openLandingURL(final Context context, final String vUrl){
		try {
			Intent i = createLandingIntent(context,vUrl);

			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Only when no default browser
	 * resolves is the intent pinned to a known browser package.
	 */
	public static Intent createLandingIntent(Context context,String vUrl){
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(vUrl));

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(!hasDefaultBrowser(context)) {
			i = makeBrowsableIntent(context,i,vUrl);
		}

		return i;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * "2.5.1" gives 2; empty or unparsable input gives 0 because parseVersionParts leaves zeros.
	 */
	public static int getVersionMajor(String version){
		try{
			return parseVersionParts(version)[0];
		}catch (Exception e){
			Logger.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * Parts are compared left to right, and the first difference decides. For example, "1.10.0" vs
	 * "1.9.3": 1 equals 1, then 10 > 9 gives VERSION_UPPER. Both arrays always have three entries,
	 * so v2[i] is in range.
	 */
	public static int compareVersion(String version1, String version2) {
		if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
			return VERSION_UNKNOWN;
		}

		int[] v1 = parseVersionParts(version1);
		int[] v2 = parseVersionParts(version2);

		for (int i = 0; i < v1.length; i++) {
			if (v1[i] != v2[i]) {
				if (v1[i] - v2[i] > 0) {
					return VERSION_UPPER;
				} else {
					return VERSION_LOWER;
				}
			}
		}

		return VERSION_EQUAL;
	}

	/**
	 * Checks min <= current <= max, inclusive. An empty bound is replaced by current, so that side
	 * always passes. For example, "1.5.0" in "1.0.0".."2.0.0" gives UPPER and LOWER, so the result
	 * is true. An empty current gives false.
	 */
	public static boolean isContainVersion(String currentVersion, String minVersion, String maxVersion){
		try {
			if(TextUtils.isEmpty(currentVersion)) {
				return false;
			}
			if(TextUtils.isEmpty(minVersion)) {
				minVersion = currentVersion;
			}
			if(TextUtils.isEmpty(maxVersion)) {
				maxVersion = currentVersion;
			}

			Logger.e("isContainVersion : currentVersion ::: "+currentVersion);
			Logger.e("isContainVersion : minVersion ::: "+minVersion);
			Logger.e("isContainVersion : maxVersion ::: "+maxVersion);

			int minVal = compareVersion(currentVersion, minVersion);
			int maxVal = compareVersion(currentVersion, maxVersion);

			return (minVal == VERSION_EQUAL || minVal == VERSION_UPPER) && (maxVal == VERSION_EQUAL || maxVal == VERSION_LOWER);
		}catch (Exception e){
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Reads at most three numeric parts, and any beyond the third are ignored. Parsing stops at
	 * the first failure and keeps what was filled: "1.2" hits an index error and yields {1,2,0};
	 * "1.x.3" yields {1,0,0}; empty yields {0,0,0}.
	 */
	public static int[] parseVersionParts(String version) {
		int[] versionParts = { 0, 0, 0 };

		try{
			if(!TextUtils.isEmpty(version)){
				String[] temp = version.split("\\.");

				for (int i = 0; i < versionParts.length; i++) {
					versionParts[i] = Integer.valueOf(temp[i]);
				}
			}
		}catch (Exception e){
			Logger.printStackTrace(e);
		}

		return versionParts;
	}

	public static String getLanguageCode() {
		try {
			return Locale.getDefault().getLanguage().toLowerCase();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public static String getCountryCode(){
		String code = "";
		try{
			// Lower-casing with Locale.ENGLISH keeps the result independent of the device
			// language.
			code = Locale.getDefault().getCountry().trim().toLowerCase(Locale.ENGLISH);
		}catch (Exception ignored){

		}

		return code;
	}

	/**
	 * BROWSABLE and the app's package as EXTRA_APPLICATION_ID are added whether or not pinning a
	 * browser class throws.
	 */
	public static Intent makeBrowsableIntent(Context context, Intent i, String url){
		try{
			i = setBrowserClassName(context,i,url);

			i.addCategory(Intent.CATEGORY_BROWSABLE);
			i.putExtra(Browser.EXTRA_APPLICATION_ID, context.getApplicationContext().getPackageName());
		}catch (Throwable e){
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			i.putExtra(Browser.EXTRA_APPLICATION_ID, context.getApplicationContext().getPackageName());
		}
		return i;
	}

	/**
	 * Applies only to URLs starting with "http", which also covers https. The packages are tried
	 * in the listed order, and the first one with a MAIN activity is pinned. If none matches, the
	 * intent is returned unchanged. A null url throws, which makeBrowsableIntent catches.
	 */
	public static Intent setBrowserClassName(Context context, Intent i,String url){
		PackageManager pm = context.getPackageManager();

		String[] pkgNames = { "com.android.browser", "com.sec.android.app.sbrowser", "com.android.chrome" };
		String className = "";

		if(pm!=null && url.startsWith("http")) {
			for(String pkgName:pkgNames){
				className = getFirstActivityName(context,pkgName);
				if(!TextUtils.isEmpty(className)){
					i.setClassName(pkgName, className);
					Log.e("goLandingURL",pkgName+" : "+className);
					break;
				}
			}
		}

		return i;
	}

    /**
     * Resolves a VIEW intent for a bare https URI. A resolved package of "android" (the system
     * picker) is treated as no default. A null resolve result throws and yields false.
     */
    public static boolean hasDefaultBrowser(Context context){
        try {

			Intent testIntent = new Intent(Intent.ACTION_VIEW);

			testIntent.setData(Uri.parse("https://"));
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

			String getDefaultBrowserPkgName = resolveInfo.activityInfo.packageName;
			Log.e("goLandingURL","getDefaultBrowserPackage : "+getDefaultBrowserPkgName);

			return !"android".equalsIgnoreCase(getDefaultBrowserPkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }

		return false;
    }

    /**
     * Returns the first activity answering ACTION_MAIN in the package, or "" when the package has
     * none or isn't installed.
     */
    public static String getFirstActivityName(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.setPackage(packageName);
		PackageManager manager = context.getPackageManager();

		List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent, PackageManager.GET_META_DATA);

		for (ResolveInfo info : resolveInfos) {
			return info.activityInfo.name;
		}
		return "";
	}
}
