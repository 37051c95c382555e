/*
 * Opens landing URLs with an ACTION_VIEW intent in a new task. If the system reports a default
 * handler for https, the intent is left for that handler. Otherwise it is pinned to the first
 * installed browser from a fixed list and marked browsable with an application-id extra. The call
 * chain is goLandingURL → openLandingUrl → createLandingIntent → hasBrowser, then
 * prepareBrowserIntent → appendBrowserPreferInfo → findFirstActivityName, and every failure is
 * only logged.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class LandingUrlHelper {
    /**
     * 해당 패키지의 첫번째 Activity 클래스까지 리턴한다.
     */
    public static String findFirstActivityName(Context context, String packageName) {
        // Returns the class name of the first ACTION_MAIN activity the package declares. It
        // returns "" when the package is not installed or declares none, and the loop exits on its
        // first element.
        List<ResolveInfo> infos;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.setPackage(packageName);
        infos = context.getPackageManager().queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
        for (ResolveInfo info : infos) {
            return info.activityInfo.name;
        }
        return "";
    }

    public static Intent createLandingIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The browser-pinning step runs only when the system resolves no specific default browser.
        boolean bUse3rdBrowser = hasBrowser(context);
        if (!bUse3rdBrowser) {
            intent = prepareBrowserIntent(context, intent, url);
        }
        return intent;
    }

    public static Intent prepareBrowserIntent(Context context, Intent intent, String url) {
        try {
            // Throwable is caught so that even an error during the package queries still yields an
            // intent with the browsable category and extra.
            intent = appendBrowserPreferInfo(context, intent, url);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The same extra as Browser.EXTRA_APPLICATION_ID, which lets a browser reuse one
            // window for this app's links.
            intent.putExtra("com.android.browser.application_id", context.getApplicationContext().getPackageName());
        } catch (Throwable t) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra("com.android.browser.application_id", context.getApplicationContext().getPackageName());
        }
        return intent;
    }

    public static boolean hasBrowser(Context context) {
        boolean hasBrowser = false;
        try {
            // Probes with a bare https URI to find what would handle web links by default.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
            String browserPackageName = resolveInfo.activityInfo.packageName;
            ErrorLogger.e("goLandingURL", "getDefaultBrowserPackage : " + browserPackageName);
            // A result in the "android" package means the system resolver or chooser, not a real
            // default browser, so hasBrowser stays false. So does an exception, including a null
            // resolveInfo.
            if (!"android".equalsIgnoreCase(browserPackageName)) {
                hasBrowser = true;
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        return hasBrowser;
    }

    public static void openLandingUrl(Context context, String url) {
        try {
            context.startActivity(createLandingIntent(context, url));
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * 지정된 브라우저 패키지 중 설치되어 있는 첫번째 브라우저의 패키지 명과 클래스 명까지 지정해준다.
     */
    public static Intent appendBrowserPreferInfo(Context context, Intent intent, String url) {
        PackageManager packageManager = context.getPackageManager();
        // default android / samsung / chrome 순으로 처리.
        String[] browserArray = new String[]{"com.android.browser", "com.sec.android.app.sbrowser", "com.android.chrome"};
        // 지정한 browserArray 의 순서대로 설치유무 및 Browser 앱에서 처리할 수 있는 Intent 인지 (http / https) 체크하여 설치되어 있는 패키지에 처리 되도록 함.
        if (packageManager != null && url.startsWith("http")) {
            // Array order is the preference: the stock browser, then Samsung's, then Chrome. Only
            // URLs starting with "http" are pinned, and other schemes keep the implicit intent.
            for (int i = 0; i < browserArray.length; i++) {
                String packageName = browserArray[i];
                String activityName = findFirstActivityName(context, packageName);
                if (!TextUtils.isEmpty(activityName)) {
                    // Setting an explicit class skips the chooser; break stops at the first
                    // installed match.
                    intent.setClassName(packageName, activityName);
                    ErrorLogger.e("goLandingURL", packageName + " : " + activityName);
                    break;
                }
            }
        }
        return intent;
    }

    /**
     * 해당 landing URL 을 실행할 수 있는 Intent 반환
     */
    public static Intent getLandingURLIntent(Context context, String url) {
        // Same intent as createLandingIntent, including the browser fallback.
        return createLandingIntent(context, url);
    }

    /**
     * 해당 landing URL 을 실행
     */
    public static void goLandingURL(final Context context, final Uri uri) {
        try {
            // The Uri is turned back into a string and follows the same path as the String
            // overload.
            openLandingUrl(context, uri.toString());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * 해당 landing URL 을 실행
     */
    public static void goLandingURL(final Context context, final String url) {
        try {
            openLandingUrl(context, url);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

}
