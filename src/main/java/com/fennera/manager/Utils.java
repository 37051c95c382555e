/*
 * Stateless helpers for the ad popups. The link helpers start activities from any context, and the
 * bacon helpers read a list that may come as a bare JSON array or wrapped in an object.
 * sendAdImpression fires a GET through FenneraHttpService without waiting for it. Failures become
 * null, false, empty results or a log line rather than exceptions.
 */
package com.fennera.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Helpers of the ad popups: sizes, network and package checks, opening links, home-screen
 * shortcuts for "bacon" ads and the impression report.
 */
public class Utils {

    public static int convertDpToPx(Context context, int dp) {
        // Example: 16 dp at a density of 2.75 is 44 px; 1 dp at 2.625 rounds up to 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isConnectNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as offline.
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Flags 0 only ask whether the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens url in the browser and returns the browser's package name (null when none opened it).
     * A bacon ad link opens in a new document, so that it stays apart from the app's task.
     */
    public static String getBrowserPackageName(Context context, String url, boolean isBacon) {
        if (TextUtils.isEmpty(url)) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because context may be an application or service context, and
        // starting an activity from one of those without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isBacon) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Resolved before starting so that the package can be returned; null when nothing matches,
        // which the return handles.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogPrint.d("no browser for " + url);
            return null;
        }
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    /**
     * Asks the launcher to pin a shortcut named name that opens link. The shortcut shows the
     * app's icon: iconUrl would need a download on the main thread.
     */
    public static void makeShortCutAndShow(Context context, String name, String iconUrl, String link) {
        // Nothing happens for an empty link or for a launcher that cannot pin shortcuts.
        if (TextUtils.isEmpty(link) || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The id comes from the link's hash, so asking again for the same link names the same
        // shortcut. The label falls back to the link when name is empty.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "bacon_" + link.hashCode())
                .setShortLabel(TextUtils.isEmpty(name) ? link : name)
                .setIcon(IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        // The launcher asks the user to confirm; no callback is given, so the outcome is not
        // reported.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    /**
     * The entries of a bacon list: a JSON array, or an object holding it under "client".
     */
    private static JSONArray baconList(String listJson) {
        if (TextUtils.isEmpty(listJson)) return new JSONArray();
        try {
            String text = listJson.trim();
            // A text starting with [ is read as the array; an object gives its client array; a
            // missing client or bad JSON gives an empty array.
            if (text.startsWith("[")) return new JSONArray(text);
            JSONArray list = new JSONObject(text).optJSONArray("client");
            return list != null ? list : new JSONArray();
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static int getBaconCount(String listJson) {
        // 0 for an empty or unreadable list.
        return baconList(listJson).length();
    }

    /** One entry of the list, picked at random, as JSON text; "" for an empty list. */
    public static String getRandomBacon(String listJson) {
        JSONArray list = baconList(listJson);
        if (list.length() == 0) return "";
        // nextInt gives an index from 0 to length - 1; an entry that is not an object yields an
        // empty string.
        JSONObject entry = list.optJSONObject(new Random().nextInt(list.length()));
        return entry != null ? entry.toString() : "";
    }

    /**
     * Tells the ad server that an ad was seen: GET baseUrl (without its scheme) with the view key,
     * the target and the count. Nobody waits for the answer.
     */
    public static void sendAdImpression(Context context, String baseUrl, String viewKey, String target, int count) {
        Uri uri = Uri.parse("https://" + baseUrl).buildUpon()
                .appendQueryParameter("increaseViewKey", viewKey)
                .appendQueryParameter("target", target)
                .appendQueryParameter("cnt", String.valueOf(count))
                .build();
        Map<String, String> extra = new HashMap<String, String>();
        // enqueue runs the call away from the calling thread; the extra map stays empty.
        FenneraHttpService.get(context, uri.toString(), extra).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged, and only when LogPrint is enabled.
                LogPrint.d("sendAdImpression", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed unread so that its connection can be reused or freed.
                response.close();
            }
        });
    }
}
