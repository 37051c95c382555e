/*
 * Checks the permissions listed by PermissionHelper and, if any is missing, starts a permission
 * request for the theme group; the overrides supply theme-specific resource names for the
 * permission detail text.
 */
package theme;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;
import ad.nativead.PermissionHelper;

public class ThemePermissionHelper extends PermissionHelper {

    /**
     * Stops at the first permission that is not granted, starts the group check with the listener
     * and returns false at once, so the caller learns the result only through the listener; true
     * means every listed permission is granted, which also holds for an empty list.
     */
    public static boolean hsaPermission(Context context, PermissionCallback listener) {
        String[] permissonList = PermissionHelper.getNeedPermission();
        for (String permission : permissonList) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                new PermissionChecker(context).doCheck(new String[]{"GROUP_THEME_PERMISSION"}, false, listener);
                return false;
            }
        }
        return true;
    }

    /**
     * These overrides return resource names rather than display text.
     */
    @Override
    public String getHeader() {
        return "fassdk_info_permission_detail_header";
    }

    @Override
    public String getStorageDetailOptional() {
        return "fassdk_info_permission_detail_storage_optional";
    }

    /**
     * Keeps the parent's storage detail while the header and the optional storage text are
     * replaced.
     */
    @Override
    public String getStorageDetail() {
        return super.getStorageDetail();
    }

}
