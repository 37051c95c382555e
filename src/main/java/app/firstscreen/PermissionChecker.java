/*
 * Maps named permission groups to Android permissions, tests them against the app and runs the
 * request flow. doCheck first tests every group. If one is missing, it registers a one-shot local
 * receiver for ACTION_PERM_CHECK and then starts PermCheckActivity in a new task. When the
 * broadcast arrives, the receiver unregisters itself and tests the groups again. If the activity
 * reported a permanent refusal, it also writes true for each still-missing group into the private
 * preferences file, which permCheckStatus reads later.
 */
package app.firstscreen;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.fineadscreensdk.activity.PermCheckActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Checks the app's permission groups (the Android permissions each content needs) and, when some
 * are missing, asks for them through PermCheckActivity, whose ACTION_PERM_CHECK broadcast ends the
 * check. A group whose request was refused for good is remembered as such.
 */
public class PermissionChecker {
    /**
     * Values returned by permCheckStatus.
     */
    public static final int STATUS_DENIED = 0;
    public static final int STATUS_GRANTED = 1;
    public static final int STATUS_DENIED_PERMANENTLY = 2;
    /**
     * The action doCheck's receiver listens for; it is registered before the activity starts, so
     * it is in place before any answer.
     */
    public static final String ACTION_PERM_CHECK = "ACTION_PERM_CHECK";
    /**
     * Preferences file holding one boolean per group, true once that group was refused for good.
     */
    private static final String PREFS = "fine_permission";

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /** The Android permissions of a group; null for an unknown group. */
    public static String[] getGroupPermissions(String group) {
        if (group == null) return null;
        switch (group) {
            case "GROUP_CAMERA_PERMISSION":
                return new String[]{Manifest.permission.CAMERA};
            case "GROUP_TODO_PERMISSION":
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case "GROUP_ALBUM_PERMISSION":
            case "GROUP_THEME_PERMISSION":
                // API 33 and later use the media-image permission; older versions use the storage
                // read and write pair.
                return Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                        : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "GROUP_WEATHER_PERMISSION":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case "GROUP_LOCK_SCREEN_PERMISSION":
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            case "GROUP_AUDIO_PERMISSION":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            default:
                return null;
        }
    }

    /** The group a lock-screen content needs; null when it needs none. */
    public String getPermGroupByCategory(String category) {
        // Comparison ignores case, and a null category matches nothing.
        if ("todo".equalsIgnoreCase(category)) return "GROUP_TODO_PERMISSION";
        if ("album".equalsIgnoreCase(category)) return "GROUP_ALBUM_PERMISSION";
        if ("weather".equalsIgnoreCase(category)) return "GROUP_WEATHER_PERMISSION";
        return null;
    }

    public boolean isGranted(String[] permissions) {
        // Null, as returned for an unknown group, counts as granted.
        if (permissions == null) return true;
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty array counts as granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public boolean isGranted(String permission) {
        return isGranted(new String[]{permission});
    }

    public boolean isGrantedByGroup(String group) {
        return isGranted(getGroupPermissions(group));
    }

    /** STATUS_GRANTED (also for no group), STATUS_DENIED_PERMANENTLY once refused for good, else STATUS_DENIED. */
    public int permCheckStatus(String group) {
        if (isGrantedByGroup(group)) return STATUS_GRANTED;
        // The stored flag is read only after the permissions fail, so a group granted later
        // reports granted again even while its flag is still set.
        return preferences().getBoolean(group, false) ? STATUS_DENIED_PERMANENTLY : STATUS_DENIED;
    }

    /** Whether the weather still lacks its location permission. */
    public boolean needToWeatherPermission() {
        return !isGrantedByGroup("GROUP_WEATHER_PERMISSION");
    }

    /** Whether the app's manifest asks for the permission. */
    public boolean isDefinedPermission(String permission) {
        try {
            // Reads the manifest's requested permissions so that groups the app never declared are
            // left out of requests.
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && Arrays.asList(requested).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The groups still to ask for: the lock screen's and the selected contents' (the weather's only with withWeather). */
    public String[] getNeedToCheckPerms(boolean withWeather) {
        // A linked set keeps insertion order, lock screen first, and drops categories that map to
        // the same group twice.
        LinkedHashSet<String> groups = new LinkedHashSet<String>();
        groups.add("GROUP_LOCK_SCREEN_PERMISSION");
        for (String category : ConfigManager.getInstance(context).getSelectedContentsCategory()) {
            String group = getPermGroupByCategory(category);
            // Categories without a group give null and are skipped.
            if (group != null && (withWeather || !"GROUP_WEATHER_PERMISSION".equals(group))) groups.add(group);
        }
        ArrayList<String> needed = new ArrayList<String>();
        for (String group : groups) {
            // Only the group's first permission is looked up in the manifest; every group that can
            // reach this line maps to at least one permission, so index 0 exists.
            if (!isGrantedByGroup(group) && isDefinedPermission(getGroupPermissions(group)[0])) needed.add(group);
        }
        return needed.toArray(new String[0]);
    }

    public boolean isSetOverlayPermission() {
        // Below API 23 drawing over other apps needs no runtime grant, so it is reported as set.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public void doCheck(String group, PermissionCallback callback) {
        // One group, with the weather flag on.
        doCheck(new String[]{group}, true, callback);
    }

    /** Grants at once when every group is granted; else asks through PermCheckActivity (with the weather group offered too when withWeather). */
    public void doCheck(final String[] groups, boolean withWeather, final PermissionCallback callback) {
        boolean granted = true;
        // The &= keeps testing every group, and any missing one turns granted false.
        for (String group : groups) granted &= isGrantedByGroup(group);
        if (granted) {
            // A null callback is allowed; the grant then goes unreported.
            if (callback != null) callback.onPermissionGranted();
            return;
        }
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Unregistering first makes the receiver act only once per doCheck call.
                broadcasts.unregisterReceiver(this);
                boolean allGranted = true;
                for (String group : groups) allGranted &= isGrantedByGroup(group);
                // A missing extra counts as not permanent.
                boolean permanent = intent.getBooleanExtra("INTENT_DATA_PERMANENT", false);
                if (!allGranted && permanent) {
                    SharedPreferences.Editor editor = preferences().edit();
                    // Only groups still missing are flagged; groups granted during the same
                    // request stay unflagged.
                    for (String group : groups) if (!isGrantedByGroup(group)) editor.putBoolean(group, true);
                    editor.apply();
                }
                if (callback == null) return;
                if (allGranted) callback.onPermissionGranted();
                else callback.onPermissionDenied(permanent);
            }
        }, new IntentFilter(ACTION_PERM_CHECK));
        Intent intent = new Intent(context, PermCheckActivity.class);
        intent.putExtra(PermCheckActivity.PARAM_PERM_GROUPS, groups);
        intent.putExtra(PermCheckActivity.PARAM_WITH_WEATHERPERMISSION, withWeather);
        // Android requires this flag to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
