package ad.nativead;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/** Whether saving a picture still lacks storage permission (none is needed from Android 10 on). */
public class StoragePermissionChecker {
    public static boolean isDeniedWriteExternalStorage(Context context) {
        if (Build.VERSION.SDK_INT >= 29) return false;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
