/*
 * Static helpers for an ad module: opening landing URLs in a browser, store or target app; locale
 * and device checks; WebView setup and HTML extraction; local broadcasts; and small UI
 * adjustments. The landing path runs goLandingURL, then startLandingURL, then
 * getOpenBrowserIntent, which may call addBrowserExtras, setPreferredBrowser and
 * restrictParsedIntent and recurse once with a market URL. Persistent values live in
 * FineADCacheManager and FineADConfig, which doSetGoogleADID and getLoadedApplication both use.
 * The class itself holds only a constant, so the methods share no state of their own.
 */
package com.lantatix.common.util;

import com.lantatix.core.util.Logger;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.finead.config.FineADCacheManager;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADCache;

import java.io.Closeable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 기능 util
 */
public class CommonUtil {
	/** action setting changed  */
	public static final String ACTION_SETTING_CHANGED = "ACTION_SETTING_CHANGED";

	/**
	 * 브라우저 호출을 위한 category 및 application id 정보 추가
	 */
	public static Intent addBrowserExtras(Context context, Intent intent, String url) {
		// If setPreferredBrowser throws, the intent keeps its original target but still gets the
		// browsable category and the calling-app extra, so callers always receive both.
		try {
			intent = setPreferredBrowser(context, intent, url);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// This key is the one defined as Browser.EXTRA_APPLICATION_ID, which browsers read to
			// reuse one window per calling app.
			intent.putExtra("com.android.browser.application_id", context.getApplicationContext().getPackageName());
		} catch (Throwable t) {
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.putExtra("com.android.browser.application_id", context.getApplicationContext().getPackageName());
		}

		return intent;
	}

	/**
	 * Any failure to start, such as no activity resolving the intent, is printed and swallowed, so
	 * callers get no signal that nothing opened.
	 */
	public static void startLandingURL(Context context, String url) {
		try {
			context.startActivity(getOpenBrowserIntent(context, url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Picks the intent by URL prefix. http and https URLs are viewed directly. intent: URIs launch
	 * their package or fall back to its store page. market: URIs are parsed as given. Other
	 * schemes fall back to a store details page whose id is the scheme name when nothing handles
	 * them.
	 */
	public static Intent getOpenBrowserIntent(Context context, String url) {
		Logger.e("getOpenBrowserIntent url : " + url);
		Intent shortCutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// With no default browser, an http intent is pinned to a known installed browser, so it
		// opens without passing through the system resolver.
		if(!hasDefaultBrowser(context)) {
			shortCutIntent = addBrowserExtras(context, shortCutIntent, url);
		}

		// The prefix checks are case-sensitive. For intent: and market: URLs, the browser extras
		// added above are lost when shortCutIntent is replaced by the parsed intent.
		if (null != url && url.startsWith("intent")) {
			try {
				Logger.e("getOpenBrowserIntent handle intent");
				shortCutIntent = restrictParsedIntent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
				// A launch intent's presence serves as the installed check; the parsed intent, not
				// targetIntent, is what gets returned.
				Intent targetIntent = context.getPackageManager().getLaunchIntentForPackage(shortCutIntent.getPackage());
				if (null == targetIntent) {
					//market 설치 유도
					shortCutIntent = getOpenBrowserIntent(context, "market://details?id=" + shortCutIntent.getPackage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (null != url && url.startsWith("market")) {
			try {
				Logger.e("getOpenBrowserIntent handle market");
				shortCutIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else if (null == url || !url.startsWith("http")) {
			//etc uri scheme
			try {
				Logger.e("getOpenBrowserIntent handle other");
				if (null == shortCutIntent.resolveActivity(context.getPackageManager())) {
					shortCutIntent = getOpenBrowserIntent(context, "market://details?id=" + Uri.parse(url).getScheme());
				}
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}

		if (shortCutIntent != null) {
			// Starting an activity from a non-Activity context requires NEW_TASK; Activity
			// contexts keep whatever flags the intent already carries.
			if (!(context instanceof Activity)) {
				shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}

		return shortCutIntent;
	}

	/**
	 * Applied to intents parsed from intent: URIs. It forces the browsable category, drops any
	 * explicit component and selector so the intent resolves only through its action, data and
	 * package, and removes the URI-permission grant flags.
	 */
	private static Intent restrictParsedIntent(Intent intent) {
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		return intent;
	}


	/**
	 * 설치된 기본 브라우저 중 첫 번째를 대상으로 지정
	 */
	public static Intent setPreferredBrowser(Context context, Intent shortCutIntent, String url) {
		PackageManager pm = context.getPackageManager();
		// Candidates are tried in array order, and the first one with a resolvable main activity
		// becomes the explicit target; non-http URLs are left untouched.
		String[] packageList = new String[]{"com.android.browser", "com.sec.android.app.sbrowser", "com.android.chrome"};
		if (pm != null) {
			if (url.startsWith("http")) {
				for (int i = 0; i < packageList.length; i++) {
					String packageName = packageList[i];
					String activityName = getMainActivityName(context, packageName);
					if (!TextUtils.isEmpty(activityName)) {
						shortCutIntent.setClassName(packageName, activityName);
						Log.e("goLandingURL", packageName + " : " + activityName);
						break;
					}
				}
			}
		}
		return shortCutIntent;
	}

	/**
	 * Returns the first activity answering ACTION_MAIN in the package, which is not necessarily
	 * its launcher activity. Returns an empty string when there is none, and setPreferredBrowser
	 * treats that as "not installed".
	 */
	public static String getMainActivityName(Context context, String packageName) {
		String mainActivityName = "";

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setPackage(packageName);
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
		for (ResolveInfo resolveInfo : activities) {
			mainActivityName = resolveInfo.activityInfo.name;
			break;
		}
		return mainActivityName;
	}

	/**
	 * 기본 브라우저 있는지 체크
	 * @param context
	 * @return
	 */
	public static boolean hasDefaultBrowser(Context context) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
			// With several browsers and no default chosen, MATCH_DEFAULT_ONLY resolves to the
			// system resolver, whose package is android. That case, and any exception such as a
			// null result, count as no default browser.
			String packageName = context.getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
			Log.e("goLandingURL", "getDefaultBrowserPackage : " + packageName);
			return !"android".equalsIgnoreCase(packageName);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 랜딩 URL을 브라우저 또는 대상 앱으로 연다
	 * @param
	 */
	public static void goLandingURL(Context context, String url) {
		try {
			CommonUtil.startLandingURL(context, url);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	// ---------------------------------------------------------------------------------------------------------------------

	public static void goLandingURL(Context context, Uri data) {
		// Delegates through the Uri's string form; a null Uri is caught here.
		try {
			goLandingURL(context, data.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the same intent startLandingURL would launch, without starting it.
	 */
	public static Intent getLandingURLIntent(Context context, String url) {
		return getOpenBrowserIntent(context, url);
	}

	/**
	 * Close I/O Stream (try~catch로 감싸주니 편리하다)
	 * @param stream
	 */
	public static void closeStream(Closeable stream) {
		// Null is ignored, and close failures are printed rather than thrown.
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * check korean language
	 */
	public static boolean isKoreanLocale() {
		// Compares only the language code ko, so any Korean-language locale matches regardless of
		// country.
		return Locale.KOREA.getLanguage().equalsIgnoreCase(getLanguageCode());
	}

	/**
	 * Lg 단말인지 체크..
	 * @return
	 */
	public static boolean isLGDevice(){
		return Build.BRAND.equalsIgnoreCase("lge");
	}

	/**
	 * get version name 
	 * @param context 
	 * @return
	 */
	public static String getVersion(Context context) {
		String version = "";
		try {
			// A lookup failure leaves the empty string, while a null versionName is returned as
			// null.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return version;
	}


	public static String getCountryCode() {
		return getCountryCode(Locale.getDefault());
	}

	public static String getCountryCode(Locale locale) {
		String country = "";
		try {
			// Lowercased with the English locale, so the result doesn't depend on the default
			// locale's case rules; for example, Locale.KOREA gives kr. A locale without a country
			// gives an empty string.
			country = locale.getCountry().trim().toLowerCase(Locale.ENGLISH);
		} catch (Exception e) {
		}

		return country;
	}

	public static String getLanguageCode() {
		return getLanguageCode(Locale.getDefault());
	}

	public static String getLanguageCode(Locale locale) {
		String language = "";

		try {
			// Unlike getCountryCode, this lowercases with the default locale and does not trim.
			language = locale.getLanguage().toLowerCase();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return language;
	}

	/**
	 * 필터 문자열의 호환성 처리
	 * @param content
	 * @return
	 */
	public static String getWrappedText(String content) {
		// Null and empty input are returned unchanged.
		if(TextUtils.isEmpty(content)) return content;
		try {
			// Below Android N the markup is kept as is; from N on it is parsed and reduced to
			// plain text.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				content = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every plain space becomes a no-break space (U+00A0), so the text never wraps at a space.
		content = content.replace(" ", "\u00a0");
		return content;
	}


	/**
	 * From Android P, WebViews in different processes of one app can't share a data directory, so
	 * secondary processes get their own suffix here.
	 */
	public static void setDataDirectorySuffix(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName = getCurrentProcessName(context);
			if (TextUtils.isEmpty(processName)) {
				// When the process name can't be found, the suffix is the package name plus the
				// context's class name, for example com.example.app_MyService.
				processName = context.getPackageName() + "_" + context.getClass().getSimpleName();

			} else if (processName.contains(":")) {
				// Example: process com.example.app:ad gets the suffix com.example.app_ad.
				processName = processName.replace(":", "_");
			} else {
				// A name without a colon is treated as the main process and keeps the default
				// directory.
				Logger.e("data_surfix: is not a process ::: return");
				return;
			}

			Logger.e("data_surfix:" + processName);
			try {
				// The platform accepts a suffix only before the first WebView is used in the
				// process and throws otherwise, so this call must come early; the exception is
				// logged.
				WebView.setDataDirectorySuffix(processName);
			}catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
	}
	/**
	 * get Current Process Name
	 * @param context
	 * @return
	 */
	public static String getCurrentProcessName(Context context){
		try{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Matches the calling process by pid. Returns null if it isn't listed or the lookup
			// fails, and setDataDirectorySuffix handles that null.
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == android.os.Process.myPid()) {
					return info.processName;
				}
			}
		}catch (Exception e){
			Logger.printStackTrace(e);
		}
		return null;
	}

	public static void doSetGoogleADID(Context context){
		try {
			// Only an absent or empty cached value starts a new advertising ID fetch.
			FineADCacheManager cacheManager = FineADCacheManager.getInstance(context);
			FineADCache cacheData = cacheManager.getADCacheData("googleADID");
			String googleId = (null == cacheData) ? null : cacheData.getValue();
			Logger.e("getUserAgent", "fineADCache gooogle_id : " + googleId);

			if(TextUtils.isEmpty(googleId)) {
				new GoogleAdvertisingIdLoader(context, new GoogleAdvertisingIdLoader.OnAdvertisingIdListener() {
					@Override
					public void onAdvertisingIdReceived(Context receivedContext, String adsId, Throwable throwable) {
						Logger.e("getUserAgent", "onAdvertisingIdReceived : " + adsId);
						// The ID is stored only when non-empty. On failure the cache stays unset,
						// so the next call tries again. The outer context, not receivedContext, is
						// used for storage.
						if (!TextUtils.isEmpty(adsId)) {
							FineADConfig.getInstance(context).setGoogleADID(adsId);
							// cache for one day
							cacheManager.setADCacheData("googleADID", adsId, System.currentTimeMillis() + 86400000L);
						}
					}
				}).execute();
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	// ----------------------------------------- Local Broadcast Helper Functions ----------------------------------------------
	public static void registerLocalBroadcast(Context context, BroadcastReceiver receiver, String ...actionList) {
        // All actions go into one filter; with no actions the filter matches nothing.
        // unregisterLocalBroadcast removes the receiver for every action at once.
        IntentFilter filter = new IntentFilter();
        for (String action : actionList){
        	filter.addAction(action);
        }
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	public static void unregisterLocalBroadcast(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	public static void sendLocalBroadcast(Context context, String action) {
		// Delivered only to receivers registered through LocalBroadcastManager in this process,
		// never to system-wide receivers.
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendLocalBroadcast(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	//---------------------------------------------------------------------------------------------------------------------------

	public static Handler getSafeHandler() {
		// new Handler() binds to the calling thread's Looper and would throw on a thread without
		// one, so such threads get null and callers must check for it.
		Handler handler = (Looper.myLooper() != null) ? new Handler() : null ;
		return handler;
	}

	/**
	 * 애플리케이션이 설치되어 있는지 체크 한 후 보유된 애플리케이션 목록 을 반환한다.
	 * @param context
	 * @param pkgNameList
	 * @return
	 */
	public static final ArrayList<String> getLoadedApplication(Context context, String[] pkgNameList){
		// Returns the requested package names that are installed, spelled as the caller gave them
		// and ordered as in the installed list. A failure returns whatever was found so far.
		ArrayList<String> result = new ArrayList<>();
		try {
			FineADCacheManager cacheManager = FineADCacheManager.getInstance(context);
			ArrayList<String> installedAppList = cacheManager.getApplicationData();

			// The package manager is queried only when the cached list is empty, and the list is
			// then re-read through the cache so both paths use the same stored form.
			if (installedAppList.isEmpty()) {
				List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
				cacheManager.setApplicationData(packages);
				installedAppList = cacheManager.getApplicationData();
			}

			for(String appName : installedAppList){
				try {
					for(String appPkgName : pkgNameList) {
						// Matching ignores case. The break stops at the first matching request, so
						// a request name listed twice is added only once per installed match.
						if (appPkgName.equalsIgnoreCase(appName)) {
							result.add(appPkgName);
							break;
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				// Stops early once as many names are found as were requested. Example: two
				// requested and both found among the first 10 of 200 apps, so the other 190 are
				// skipped.
				if(result.size() >= pkgNameList.length){
					break;
				}
			}
		}catch (Exception e){
			Logger.printStackTrace(e);
		}
		return result;
	}


	/**
	 * 절전 모드 여부
	 * @param context
	 * @return
	 */
	public static boolean isPowerSaveMode(Context context) {

		// Returns false below Lollipop and when the service call fails, so false can also mean
		// unknown.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			try {
				PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				return powerManager.isPowerSaveMode();
			}catch (Exception e){
				Logger.printStackTrace(e);
			}
		}
		return false;
	}


	/**
	 * WebView의 컨텐츠 로드
	 * android 4.4로 미만의 단말기에는 동작 하지 않음.
	 * @param mainView
	 * @param customListener
	 */
	public static final void loadWebViewContents(final WebView mainView, final FineADWebviewContentsListener customListener) {
		// Does nothing for a null view, a null listener, or below KitKat, where evaluateJavascript
		// doesn't exist.
		if(null == mainView) return;
		if(null == customListener) return;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}

		// The callback runs on the main thread and receives the script result JSON-encoded, so the
		// HTML arrives as a quoted string literal with escape sequences.
		mainView.evaluateJavascript("(function(){return window.document.body.outerHTML})();", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String html) {
				try {
					// Listener exceptions are logged so they never propagate into the WebView
					// callback.
					customListener.onReceiveValue(html);
				} catch (Exception e) {
					Logger.printStackTrace(e);
				}
			}
		});
	}

	/**
	 * Walks the view tree depth-first and requests HTML from every WebView found, so the listener
	 * fires once per WebView. A WebView's own children are not searched.
	 */
	public static final void loadWebViewContents(ViewGroup container, FineADWebviewContentsListener customListener) {

		if(null == container) return;

		int count = container.getChildCount();
		for(int i=0; i < count; ++i) {

			View childView = container.getChildAt(i);
			if (childView instanceof WebView) {
				loadWebViewContents((WebView) childView, customListener);
			}else if(childView instanceof ViewGroup){
				loadWebViewContents((ViewGroup) childView, customListener);
			}
		}
	}


	/**
	 * HTML 문자열 버전호환 처리
	 * @param textView
	 * @param htmlString
	 */
	public static void setHtmlString(TextView textView, String htmlString) {

		// Uses legacy mode on N and above and the single-argument form below; a null TextView or
		// any other failure is logged instead of thrown.
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				textView.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY));

			} else {
				textView.setText(Html.fromHtml(htmlString));
			}
		}catch (Exception e){
			Logger.printStackTrace(e);
		}
	}

	/**
	 * overlay window type 
	 * @return type code
	 */
	public static int getSystemOverlayWindowType(Context context) {
		int type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// The window type is chosen by SDK level: system alert below 21, phone type from 21 to 25,
		// and from 26 the application overlay type when overlay permission is granted.
		if (android.os.Build.VERSION.SDK_INT < 21) { // android 5.0 ( L )
			type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // android 8.0 ( Oreo )
			type = WindowManager.LayoutParams.TYPE_PHONE;
		} else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
			if(Settings.canDrawOverlays(context)){
				type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			}else {
				type = 2037;
			}
		}
		return type;
	}

	/**
	 * Opens this app's page in the system settings.
	 */
	public static void doOpenAppSetting(Context context) {
		// NEW_TASK lets this be called from non-Activity contexts as well.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * colorID must be a resolved color value; below LOLLIPOP this does nothing.
	 */
	public static void setStatusBarColor(Activity activityRef, int colorID) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				android.view.Window window = activityRef.getWindow();
				// A status bar color only shows when the window draws system bar backgrounds and
				// the status bar isn't translucent, hence these two flag changes first.
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(colorID);
			} catch (Exception error) {
				Logger.printStackTrace(error);
			}
		}
	}

	/**
	 * Reads the WebView user agent once on the main thread, so that ad requests made later on other
	 * threads find it stored in FineADConfig.
	 */
	public static void setWebviewUserAgent(Context context) {
		FineADConfig.getInstance(context).getUserAgent();
	}
}
