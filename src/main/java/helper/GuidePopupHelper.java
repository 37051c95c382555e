/*
 * A process-wide singleton reads one boolean from its own private preferences file and switches it
 * off the first time it is read.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the todo card's first-run guide is still to show: true until it was asked for once. */
public class GuidePopupHelper {
    private static GuidePopupHelper instance;
    private final SharedPreferences preferences;

    private GuidePopupHelper(Context context) {
        preferences = context.getSharedPreferences("guide_popup", Context.MODE_PRIVATE);
    }

    public static synchronized GuidePopupHelper getInstance(Context context) {
        // Holding the application context keeps the long-lived singleton from holding on to an
        // activity.
        if (instance == null) instance = new GuidePopupHelper(context.getApplicationContext());
        return instance;
    }

    public boolean isShowGuidPopup() {
        boolean show = preferences.getBoolean("show_todo_guide", true);
        // Clearing the flag on the first true read makes every later call return false; apply
        // writes the change in the background.
        if (show) preferences.edit().putBoolean("show_todo_guide", false).apply();
        return show;
    }
}
