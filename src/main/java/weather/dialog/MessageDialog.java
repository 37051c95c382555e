/*
 * Builds a message dialog entirely in code: a vertical layout with the message text and,
 * right-aligned below it, a negative and a positive button. Each button stays hidden until its
 * setter gives it a label and a click listener. detailMode picks dark grey with white text;
 * otherwise the dialog is white with near-black text. A click runs only the button's listener, and
 * nothing here dismisses the dialog.
 */
package weather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The weather screens' message dialog: a message and up to two buttons (negative, positive), in
 * the detail page's dark colours or the lock screen's light ones.
 */
public class MessageDialog extends Dialog {
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public MessageDialog(Context context, boolean detailMode) {
        super(context);
        int background = detailMode ? Color.rgb(0x2B, 0x2B, 0x2B) : Color.WHITE;
        int text = detailMode ? Color.WHITE : Color.rgb(0x22, 0x22, 0x22);
        // 20 dp converted to pixels and truncated: at density 2.75 this gives 55 px, and the
        // halved bottom padding gives 27 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        root.setBackgroundColor(background);
        messageView = new TextView(context);
        messageView.setTextColor(text);
        messageView.setTextSize(15);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        // END keeps the buttons on the trailing side. The negative button is added first, so the
        // positive one sits at the far end.
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);

        setContentView(root);
        // Painting the window in the same colour removes any differently coloured edge around the
        // layout; getWindow can return null, which is why it is checked.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(background));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
