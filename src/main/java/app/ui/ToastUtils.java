/*
 * Shows short text messages as toasts with custom layouts. buildToast makes either a themed custom
 * view, when the app is in the foreground, or a plain text toast. showToast and showCenterToast
 * cancel the toast held in currentToast before building and showing a new one, so only one of
 * theirs is on screen at a time. makeText keeps its own madeToast slot, cancels it on each call
 * and returns the new toast without showing it. Both static fields are shared by all callers on
 * every thread that uses them.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvano.feature.R;

import ad.nativead.CommonListUtils;
import ad.nativead.ThemeFileUtil;
import binding.CustomToastBinding;
import binding.CustomToastV2Binding;

public class ToastUtils {

    public static Toast currentToast;
    public static Toast madeToast;

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    @SuppressLint("ShowToast")
    public static Toast buildToast(Context context, String text, int duration) {
        try {
            if (context != null && !TextUtils.isEmpty(text)) {
                // The toast is created with empty text and filled in below, either through the
                // inflated view or through setText.
                Toast toast = Toast.makeText(context, "", duration);
                // Only in the foreground is the inflated view with the SDK background colour used;
                // otherwise the default toast layout just shows the text.
                if (CommonListUtils.isOnForeGround(context)) {
                    CustomToastV2Binding customToastBinding = CustomToastV2Binding.inflate(LayoutInflater.from(context), null, false);
                    View root = customToastBinding.getRoot();
                    ThemeFileUtil.setSdkBackgroundColor(context, (ViewGroup) root.findViewById(R.id.ll_custom_toast_parent));
                    TextView textView = root.findViewById(android.R.id.message);
                    textView.setText(text);
                    toast.setView(root);
                } else {
                    toast.setText(text);
                }
                return toast;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned for a null context, empty text or any failure, and both show methods
        // check for it.
        return null;
    }

    /**
     * Cancels the previous madeToast, then builds a toast with white text in the custom layout;
     * the caller must call show.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (null != madeToast) {
            madeToast.cancel();
        }
        madeToast = Toast.makeText(context, text, duration);
        CustomToastBinding customToastBinding = CustomToastBinding.inflate(LayoutInflater.from(context), null, false);
        View root = customToastBinding.getRoot();
        TextView textView = root.findViewById(android.R.id.message);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        madeToast.setView(root);
        return madeToast;
    }

    @SuppressLint("ShowToast")
    public static void showCenterToast(Context context, String text) {
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }
            // If building fails this stores null, so nothing is shown and the next call has
            // nothing to cancel.
            currentToast = buildToast(context, text, Toast.LENGTH_SHORT);
            if (currentToast != null) {
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                currentToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ShowToast")
    public static void showToast(Context context, String text) {
        // Uses the short duration.
        showToast(context, text, Toast.LENGTH_SHORT);

    }

    @SuppressLint("ShowToast")
    public static void showToast(Context context, String text, int duration) {
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = buildToast(context, text, duration);
            if (currentToast != null) {
                currentToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
