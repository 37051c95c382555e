/*
 * Sets up a no-title dialog from one layout, keeps its five views and fills them through setters
 * that can be called in any order. A text setter hides its view when the text is empty, so unused
 * parts take no space. The contents area is filled only by setCustomContentsView.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lantatix.util.RManager;

/** A dialog in the SDK's look: title, message, an optional contents layout and two buttons. */
public class CustomDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final ViewGroup contentsView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public CustomDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView; Android throws if a
        // window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RManager.getLayoutID(context, "fassdk_dialog_custom"));
        titleView = findViewById(RManager.getID(context, "tv_dialog_title"));
        messageView = findViewById(RManager.getID(context, "tv_dialog_message"));
        contentsView = findViewById(RManager.getID(context, "ll_dialog_contents"));
        positiveButton = findViewById(RManager.getID(context, "bt_dialog_positive"));
        negativeButton = findViewById(RManager.getID(context, "bt_dialog_negative"));
    }

    /** Puts the named layout between the message and the buttons. */
    public void setCustomContentsView(String layoutName) {
        // Existing children are cleared first, so a second call replaces the inflated layout
        // instead of stacking a new one under it.
        contentsView.removeAllViews();
        contentsView.addView(RManager.getLayout(getContext(), layoutName));
        contentsView.setVisibility(View.VISIBLE);
    }

    public void setCustomTitle(String title) {
        setText(titleView, title);
    }

    public void setCustomMessage(String message) {
        setText(messageView, message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setText(positiveButton, text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setText(negativeButton, text);
        negativeButton.setOnClickListener(listener);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so passing null or empty text hides the
     * view. For a button, the click listener is still set even though the button is hidden.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
