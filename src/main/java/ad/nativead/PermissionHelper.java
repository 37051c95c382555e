package ad.nativead;

import android.app.Activity;

import app.firstscreen.PermissionChecker;

/**
 * The theme screens' permissions (reading the photos), and the request for them through the
 * app's permission screen. The texts the request shows are named by the methods below.
 */
public class PermissionHelper {
    public static final String GROUP = "GROUP_THEME_PERMISSION";

    public static String[] getNeedPermission() {
        String[] permissions = PermissionChecker.getGroupPermissions(GROUP);
        return permissions == null ? new String[0] : permissions;
    }

    /** Asks for every missing theme permission; the permission screen reports back by broadcast. */
    public void checkAllPermission(Activity activity) {
        if (activity == null) return;
        new PermissionChecker(activity).doCheck(new String[]{GROUP}, false, null);
    }

    /** The name of the string heading the request. */
    public String getHeader() {
        return "fassdk_permission_dialog_head_3";
    }

    public String getStorageDetailOptional() {
        return "fassdk_perm_storage_summary2";
    }

    public String getStorageDetail() {
        return "fassdk_perm_storage_summary";
    }
}
