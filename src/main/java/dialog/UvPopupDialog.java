/*
 * Fills the parent popup with a UV grade title and its guide text, with no icon.
 */
package dialog;

import android.content.Context;

import com.lantatix.util.RManager;

/** What a UV grade (1 low .. 5 extreme) means and how to protect oneself. */
public class UvPopupDialog extends WeatherPopupDialog {

    public UvPopupDialog(Context context) {
        super(context);
    }

    public void showUvPopupView(int grade) {
        // The grade is clamped to 1 to 5, so 0 becomes 1 and 9 becomes 5, and the title and the
        // guide both use that same level.
        int level = Math.max(1, Math.min(5, grade));
        Context context = getContext();
        setPopup(RManager.getText(context, "weatherlib_uv_text") + " " + RManager.getText(context, "weatherlib_uv_grade_" + level),
                RManager.getText(context, "weatherlib_uv_guide_" + level), 0);
    }
}
