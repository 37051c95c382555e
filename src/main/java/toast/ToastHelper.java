/*
 * Wraps Toast.makeText with the short duration; the given context is kept as it is, not swapped
 * for the application one.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast with a text or a string resource. */
public class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * An int picks this overload, which reads the text from the context's resources.
     */
    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
