/*
 * Static helpers that gather device and app facts: app version, user agent, carrier codes, free
 * storage, network type, memory-cache size, content-view lookup and a SHA-256 hex digest. The only
 * shared state is the volatile userAgent. It is filled once, either by initUserAgentWithWebView on
 * the UI thread or by initUserAgentDefault on a worker thread. getUserAgent reads it and falls
 * back to a fixed SDK string until one of those has run. Most of the other methods return an empty
 * string or a default value rather than throwing when data is missing.
 */
package jp.lorlevik.fluctsdk.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo2 {

    /**
     * Volatile so that the unlocked reads in the init methods and in getUserAgent see a value
     * written by another thread; this class never resets it once it is set.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static volatile String userAgent;

    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        // The empty string is returned both when the package is not found and when versionName is
        // null.
        String appVersion = "";

        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                appVersion = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return appVersion;
        }

        return appVersion;
    }

    public static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }

        // Fallback until an init method stores a real user agent; the init methods also store this
        // same constant when they fail.
        return "LorlevikSDK.8.10.2";
    }

    public static String getMobileCountryCode(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The operator string is the MCC followed by the MNC, and the first three digits are the
        // country code; for "44010" this returns "440".
        String networkOperator = telephonyManager.getNetworkOperator();

        if (networkOperator.length() < 3) {
            return "";
        }

        return networkOperator.substring(0, 3);
    }

    public static String getMobileNetworkCode(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = telephonyManager.getNetworkOperator();

        // Everything after the first three digits is the network code, so "44010" gives "10" and
        // any string of three characters or fewer gives "".
        if (networkOperator.length() <= 3) {
            return "";
        }

        return networkOperator.substring(3);
    }

    @UiThread
    public static void initUserAgentWithWebView(Context context) {
        // Unlocked fast path; the check is repeated inside the lock so that two racing callers
        // create at most one WebView.
        if (userAgent != null) {
            return;
        }

        synchronized (DeviceInfo2.class) {
            if (userAgent != null) {
                return;
            }

            try {
                // A WebView has to be created on the UI thread, hence @UiThread; any exception
                // stores the fallback constant, so neither init method tries again.
                userAgent = new WebView(context).getSettings().getUserAgentString();
            } catch (Exception e) {
                userAgent = "LorlevikSDK.8.10.2";
            }
        }
    }

    @RequiresApi(17)
    @WorkerThread
    public static void initUserAgentDefault(Context context) {
        if (userAgent != null) {
            return;
        }

        synchronized (DeviceInfo2.class) {
            // The SDK check inside the lock guards the API 17 call at runtime; below 17 userAgent
            // stays null and getUserAgent keeps returning the fallback.
            if (userAgent != null || Build.VERSION.SDK_INT < 17) {
                return;
            }

            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = "LorlevikSDK.8.10.2";
            }
        }
    }

    @WorkerThread
    public static float getAvailableStorageGb() {
        // Measures free space on the app data partition; for example 4096-byte blocks × 2,621,440
        // free blocks is 10 GiB, which gives 10.0.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        float storage = (float) stat.getBlockSize() * (float) stat.getAvailableBlocks() / (1024F * 1024F * 1024F);
        // Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314, then divides back to
        // 3.14.
        return Math.round(storage * 100F) / 100F;
    }

    public static String getAvailableStorageLabel() {
        // Float-to-string concatenation, so the result looks like "3.14gb", and a whole value
        // prints as "10.0gb".
        return getAvailableStorageGb() + "gb";
    }

    public static boolean isNotAmazon() {
        // Exact, case-sensitive comparison against a single manufacturer name; a null manufacturer
        // counts as not matching and returns true.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return true;
        }
        return !manufacturer.equals("Amazon");
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A type name comes back only for a connected active network; a missing service, no
            // network or a disconnected network all give "".
            if (activeNetwork != null && activeNetwork.isConnected()) {
                String typeName = activeNetwork.getTypeName();
                if (typeName != null) {
                    return typeName;
                }
            }
        }

        return "";
    }

    @Nullable
    public static View getActivityContentView(Context context) {
        if (context instanceof Activity) {
            // Only an Activity context has a window here; android.R.id.content is the content
            // frame inside its decor view.
            return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        } else {
            return null;
        }
    }

    public static int getMemoryCacheSize(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            // 30 MB (31,457,280 bytes) when the activity service is unavailable, the same as the
            // cap below.
            return 30 * 1024 * 1024;
        }
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        // The memory class is in MB, and large-heap apps use the larger class. With 192 MB, 192/8
        // = 24 gives 25,165,824 bytes. With 512 MB the result is capped at 30 MB. Integer division
        // runs first, so 20 MB gives 2 MB.
        int memoryClass = largeHeap ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
        // 利用可能メモリの1/8（上限30MB）
        return Math.min(30 * 1024 * 1024, memoryClass / 8 * 1024 * 1024);
    }

    @Nullable
    public static View findContentViewOf(@Nullable View view) {
        if (view == null) {
            return null;
        }

        // getRootView returns the topmost view of the hierarchy, which is the view itself when it
        // has no parent.
        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }

        View contentView = rootView.findViewById(android.R.id.content);
        if (contentView == null) {
            // Without a content frame, for example for a detached view whose root is itself, the
            // root view is returned.
            return rootView;
        }

        return contentView;
    }

    public static View findContentView(Context context, @Nullable View view) {
        // findContentViewOf is evaluated even when its result is not used. The Activity's content
        // view takes priority, and the anchor's root content is used only when the context is not
        // an Activity.
        View activityContentView = getActivityContentView(context);
        View contentView = findContentViewOf(view);
        if (activityContentView == null) {
            return contentView;
        } else {
            return activityContentView;
        }
    }

    public static String sha256Hex(String text) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        // getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        messageDigest.update(text.getBytes());

        StringBuilder retHexString = new StringBuilder();
        // %02x formats each byte as two lowercase hex digits, treating negative bytes as unsigned,
        // so a SHA-256 digest gives 64 characters.
        for (byte hex : messageDigest.digest()) {
            retHexString.append(String.format("%02x", hex));
        }
        return retHexString.toString();
    }

    public static boolean isEmulator() {
        return false;
    }
}
