/*
 * Builds the dialog's body in code: one centred, padded TextView with the message, set as the
 * content view.
 */
package todo.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A todo dialog that asks one question; the caller sets its buttons with setDialogView. */
public class MessageDialog extends TodoBaseDialog {
    public MessageDialog(Context context, String message) {
        super(context);
        TextView messageView = new TextView(themedContext);
        // 24dp converted to pixels by screen density: at density 2 this is 48 pixels on every
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(Gravity.CENTER);
        // Sized in dip, not sp, so the text does not follow the user's font scale.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        messageView.setText(message);
        setContentView(messageView);
    }
}
