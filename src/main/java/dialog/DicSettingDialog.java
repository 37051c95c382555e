/*
 * Offers two choices in a list dialog: item 0 opens the dictionary selection screen and item 1
 * opens the screen settings by way of the main screen. show() builds a new dialog each time and
 * keeps it in a public field.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.activity.SelectDicDialogActivity;
import com.lantatix.util.RManager;

/**
 * The main tab's dictionary settings: the web dictionaries to show, or the lock screen's settings.
 */
public class DicSettingDialog {

    public final Activity activity;
    /**
     * This is null until show() runs, and each call to show() replaces it with a newly built
     * dialog.
     */
    public AlertDialog dialog;

    public DicSettingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        String[] items = {RManager.getText(activity, "fassdk_screen_dic_title"), RManager.getText(activity, "fassdk_screen_menu_setting")};
        dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    // `which` follows the order of items in the array, and any index other than 0
                    // opens settings; a list AlertDialog closes itself once an item is picked.
                    if (which == 0) {
                        SelectDicDialogActivity.startActivity(activity);
                    } else {
                        ScreenSettingActivity.startActivityViaMain(activity);
                    }
                })
                .create();
        dialog.show();
    }
}
