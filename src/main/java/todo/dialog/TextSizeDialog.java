package todo.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import listener.ConfirmListener;
import manager.TodoManager;

public class TextSizeDialog extends TodoBaseDialog {
    public TodoManager settingManager;
    /**
     * Size last chosen; starts as the stored setting, or 16 when none is stored.
     */
    public int textSize;
    public ConfirmListener confirmListener;

    public TextSizeDialog(Context context) {
        super(context);

        View view = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_view_text_size");
        if( view != null ) {
            settingManager = TodoManager.getInstance(themedContext);
            Object ts = settingManager.getSettingValue("textSize");
            textSize = 16;
            // A stored value that is not an integer string makes parseInt throw
            // NumberFormatException out of the constructor.
            if( ts != null ) textSize = Integer.parseInt(ts.toString());
            RadioButton smallBtn = resourceLoader.findViewById(view, "radio_todo_text_size_option1");
            RadioButton normalBtn = resourceLoader.findViewById(view, "radio_todo_text_size_option2");
            RadioButton bigBtn = resourceLoader.findViewById(view, "radio_todo_text_size_option3");
            RadioButton veryBigBtn = resourceLoader.findViewById(view, "radio_todo_text_size_option4");

            // A stored size other than these four leaves no button checked, yet textSize keeps
            // that value until the user picks one.
            switch (textSize) {
                case 14:
                    if( smallBtn != null ) smallBtn.setChecked(true);
                    break;
                case 16:
                    if( normalBtn != null ) normalBtn.setChecked(true);
                    break;
                case 18 :
                    if( bigBtn != null ) bigBtn.setChecked(true);
                    break;
                case 20 :
                    if( veryBigBtn != null ) veryBigBtn.setChecked(true);
                    break;
            }

            // Attached after the initial setChecked call, so only later changes reach them; a
            // button whose view is missing gets no listener.
            if( smallBtn != null ) smallBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onSmallSelected(buttonView, isChecked));
            if( normalBtn != null ) normalBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onNormalSelected(buttonView, isChecked));
            if( bigBtn != null ) bigBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onBigSelected(buttonView, isChecked));
            if( veryBigBtn != null ) veryBigBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onVeryBigSelected(buttonView, isChecked));

            setContentView(view);
            setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_save"), v -> onSaveClicked(v), false);
        }
    }

    private void onSmallSelected(CompoundButton buttonView, boolean isChecked) {
        // Only the button becoming checked updates textSize; the one being unchecked reports false
        // and is ignored.
        if( isChecked ) {
            textSize = 14;
        }
    }
    private void onNormalSelected(CompoundButton buttonView, boolean isChecked) {
        if( isChecked ) {
            textSize = 16;
        }
    }
    private void onBigSelected(CompoundButton buttonView, boolean isChecked) {
        if( isChecked ) {
            textSize = 18;
        }
    }
    private void onVeryBigSelected(CompoundButton buttonView, boolean isChecked) {
        if( isChecked ) {
            textSize = 20;
        }
    }

    private void onSaveClicked(View v) {
        ContentValues values = new ContentValues();
        values.put("textSize", textSize);
        // Written before confirmListener is called, so the listener runs after the setting has
        // been updated.
        settingManager.updateSetting(values);

        // 텍스트 변경에 따른 토스트
        Toast.makeText(themedContext, RManager.getStringID(themedContext, "fassdk_todo_setting_toast_msg"), Toast.LENGTH_SHORT).show();

        try {
            // Sizes outside the four cases log nothing; analytics errors are only logged and block
            // neither the listener call nor the dismiss.
            switch (textSize) {
                case 14:
                    FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("SETTING_TEXT_SIZE", "small");
                    break;
                case 16:
                    FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("SETTING_TEXT_SIZE", "usually");
                    break;
                case 18:
                    FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("SETTING_TEXT_SIZE", "big");
                    break;
                case 20:
                    FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("SETTING_TEXT_SIZE", "veryBig");
                    break;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if( confirmListener != null )
            confirmListener.onConfirm();
        dismiss();
    }

    public void setOnDialogConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }
}
