/*
 * Shows a dialog listing every available content category with a checkbox, pre-checked from the
 * selection saved in ConfigManager. Tapping a row toggles its checkbox. The set button collects
 * the checked categories and saves them. An empty choice is refused with a toast, and the dialog
 * stays open.
 */
package d1;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.ScreenContentsManager;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;

/** Picks which of the app's content categories the lock screen shows; at least one stays. */
public class ContentsSelectDialog extends Dialog {
    private final Activity activity;
    /**
     * One checkbox per listed category, in list order; save reads them back.
     */
    private final ArrayList<CheckBox> checks = new ArrayList<CheckBox>();

    public ContentsSelectDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before the content view is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RManager.getLayout(activity, "fassdk_dlg_contents_sel"));
        ConfigManager config = ConfigManager.getInstance(activity);
        ArrayList<String> selected = config.getSelectedContentsCategory();
        LinearLayout content = findViewById(RManager.getID(activity, "ll_content"));
        for (String category : config.getAvailableContentsCategory()) {
            View item = RManager.getLayout(activity, "fassdk_view_contents_select_item");
            ((TextView) item.findViewById(RManager.getID(activity, "tv_title"))).setText(ScreenContentsManager.getInstance(activity).getContentsCategoryName(category));
            CheckBox check = item.findViewById(RManager.getID(activity, "cb_check"));
            // The tag carries the category key, which save reads back instead of the shown name.
            check.setTag(category);
            check.setChecked(selected.contains(category));
            // Makes the whole row, not just the box, toggle the choice.
            item.setOnClickListener(v -> check.toggle());
            checks.add(check);
            content.addView(item);
        }
        findViewById(RManager.getID(activity, "bt_close")).setOnClickListener(v -> dismiss());
        findViewById(RManager.getID(activity, "bt_set")).setOnClickListener(v -> save());
    }

    private void save() {
        ArrayList<String> chosen = new ArrayList<String>();
        for (CheckBox check : checks) {
            if (check.isChecked()) chosen.add((String) check.getTag());
        }
        // With nothing checked, nothing is saved and the dialog stays open.
        if (chosen.isEmpty()) {
            Toast.makeText(activity, RManager.getText(activity, "fassdk_contents_select_none"), Toast.LENGTH_SHORT).show();
            return;
        }
        ConfigManager.getInstance(activity).setSelectedContentsCategory(chosen);
        // Records that the user has made a choice of contents.
        ScreenPreference.getInstance(activity).setSelectScreenContents(true);
        dismiss();
    }
}
