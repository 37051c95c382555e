/*
 * Shows a dimmed confirm-or-cancel alert, placed above the lock screen or as a system overlay
 * depending on stored settings. Each button reports to an optional AlbumAlertListener and then
 * dismisses the dialog, so the listener should be set before the user can tap.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import database.SettingsDatabase;

public class AlbumAlertDialog extends Dialog {

    public final Context context;
    public AlbumAlertListener listener;

    public AlbumAlertDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    public void setListener(AlbumAlertListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window's attributes, so only the flags, dim amount and
        // type set here apply. A dim amount of 0.6 darkens what lies behind on a 0-to-1 scale.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.6f;

        // If a settings lookup throws, the window attributes are never applied, but the layout and
        // both buttons are still set up.
        try {
            if (!SettingsDatabase.getDatabase(getContext()).isSystemLockFirst())
                lpWindow.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            if (SettingsDatabase.getDatabase(context).isLockEnable())
                lpWindow.type = CommonUtil.getSystemOverlayWindowType(context);

            if (getWindow() != null)
                getWindow().setAttributes(lpWindow);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        setContentView(RManager.getLayoutID(context, "fassdk_view_dialog_album_alert"));

        findViewById(RManager.getID(context, "btn_album_alert_dialog_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; the dialog is dismissed whether or not one is set.
                if (listener != null)
                    listener.onCancel();
                dismiss();
            }
        });
        findViewById(RManager.getID(context, "btn_album_alert_dialog_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirm();
                dismiss();
            }
        });
    }

    public interface AlbumAlertListener {
        void onConfirm();
        void onCancel();
    }
}
