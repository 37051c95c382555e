package ad.nativead;

import android.content.Context;
import android.provider.Settings;

/** Whether the active keyboard (input method) is this app's own; the theme screens show the keyboard preview only then. */
public class DesignKeyboardChecker {
    private static DesignKeyboardChecker instance;
    private final Context context;

    private DesignKeyboardChecker(Context context) {
        this.context = context;
    }

    public static synchronized DesignKeyboardChecker getInstance(Context context) {
        if (instance == null) instance = new DesignKeyboardChecker(context.getApplicationContext());
        return instance;
    }

    public boolean isOwnKeyboard() {
        String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return current != null && current.startsWith(context.getPackageName() + "/");
    }

    public boolean isDesignKeyboard() {
        return isOwnKeyboard();
    }
}
