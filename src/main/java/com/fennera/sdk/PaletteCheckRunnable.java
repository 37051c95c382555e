/*
 * Runs after an icon image has been set and decides whether the bacon ad is shown. When the
 * image's palette result equals 0x00ffffff, the load fails with No Image and the dialog is
 * dismissed. Otherwise, if the Activity is visible, it shows the dialog through showDialog,
 * bypassing the cache logic of show, and records the site in BaconDB.
 */
package com.fennera.sdk;

import android.graphics.drawable.BitmapDrawable;

import com.fennera.db.BaconDB;

public class PaletteCheckRunnable implements Runnable {
    public final IconImageListener listener;

    public PaletteCheckRunnable(IconImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.imageView.getDrawable() != null && CommonUtils.setPalette(((BitmapDrawable) listener.imageView.getDrawable()).getBitmap()) == 0x00ffffff) {
            // 흰색 이미지는 노출하지 않는다.
            if (listener.dialog.adCallback != null && !listener.dialog.failureCallbackSent) {
                listener.dialog.failureCallbackSent = true;
                listener.dialog.adCallback.onLoadedAdInfo(false, "No Image");
            }
            listener.dialog.dismiss();
        } else {
            if (CommonUtils.isActivityVisible(listener.dialog.context)) {
                listener.dialog.showDialog();
                BaconDB baconDB = new BaconDB(listener.dialog.context);
                baconDB.insertInstallIcon(listener.siteName, listener.siteUrl);
            }
        }
    }
}
