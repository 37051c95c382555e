/*
 * Glide listener for the bacon ad image in renderAd that decides whether the hidden dialog may be
 * shown. A failed load reports No Image once, dismisses the dialog and still records the site. A
 * successful load posts a PaletteCheckRunnable, which checks the image colour and shows the dialog
 * again.
 */
package com.fennera.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennera.db.BaconDB;

public class IconImageListener implements RequestListener<Drawable> {
    public final InterstitialDialog dialog;
    public final boolean isBacon;
    public final String siteName;
    public final String siteUrl;
    public final ImageView imageView;

    public IconImageListener(InterstitialDialog dialog, boolean isBacon, String siteName, String siteUrl, ImageView imageView) {
        this.dialog = dialog;
        this.isBacon = isBacon;
        this.siteName = siteName;
        this.siteUrl = siteUrl;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (dialog.adCallback != null && !dialog.failureCallbackSent) {
            dialog.failureCallbackSent = true;
            dialog.adCallback.onLoadedAdInfo(false, "No Image");
        }
        dialog.dismiss();

        if (isBacon) { // 이미지 로드에 실패해도 아이콘 정보는 저장한다.
            BaconDB baconDB = new BaconDB(dialog.context);
            baconDB.insertInstallIcon(siteName, siteUrl);
        }
        // Returning false lets Glide apply its default failure handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The check is posted so it runs after Glide has set the drawable into imageView, since
        // returning false below lets Glide do that first; Handler() uses the calling thread's
        // looper.
        try {
            // 이미지가 표시된 뒤 색상을 확인한다.
            new Handler().post(new PaletteCheckRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog.adCallback != null && !dialog.failureCallbackSent) {
                dialog.failureCallbackSent = true;
                dialog.adCallback.onLoadedAdInfo(false, "No Image");
            }
            dialog.dismiss();
        }
        return false;
    }
}
