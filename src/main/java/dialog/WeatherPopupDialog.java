/*
 * Subclasses store a title, text and icon through setPopup, and onCreate later puts them into the
 * inflated layout. onCreate runs when the dialog is first shown, so setPopup must come before
 * show(); changes made after creation do not reach the views.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.lantatix.util.RManager;

/** The weather detail page's information pop-ups: a title, an optional icon, a text and a close button. */
public class WeatherPopupDialog extends AppCompatDialog {
    private String title;
    private String text;
    /**
     * A drawable resource id, where 0 means no icon.
     */
    private int icon;

    public WeatherPopupDialog(Context context) {
        super(context);
        // This is the support-library form of the no-title request, and it is made before any
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected final void setPopup(String title, String text, int icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(getContext(), "weatherlib_dialog_popup"));
        ((TextView) findViewById(RManager.getID(getContext(), "tv_popup_title"))).setText(title);
        ((TextView) findViewById(RManager.getID(getContext(), "tv_popup_text"))).setText(text);
        ImageView iconView = findViewById(RManager.getID(getContext(), "iv_popup_icon"));
        // An icon of 0 removes the image view from the layout instead of leaving an empty slot.
        if (icon != 0) iconView.setImageResource(icon);
        else iconView.setVisibility(ImageView.GONE);
        // The close button only dismisses the dialog; no result is passed back to the caller.
        findViewById(RManager.getID(getContext(), "bt_popup_close")).setOnClickListener(v -> dismiss());
    }
}
