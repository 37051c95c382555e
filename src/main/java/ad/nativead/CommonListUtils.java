package ad.nativead;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.Collection;
import java.util.List;

/**
 * Small helpers of the theme lists: sizes that tolerate null, a centred toast, layout direction,
 * e-mail check, and whether the app is in the foreground.
 */
public final class CommonListUtils {
    private CommonListUtils() {
    }

    public static int countOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static void showCenterToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isRTL(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isValidEmailAddress(String address) {
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }

    /** Whether one of this app's processes is in the foreground. */
    public static boolean isOnForeGround(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
