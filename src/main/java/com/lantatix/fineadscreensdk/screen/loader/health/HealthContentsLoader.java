/*
 * Supplies a static health screen with no settings or loading step. It reports its contents as
 * always ready and fills the given main view with one inflated layout. Ad refresh, preview and
 * destroy do nothing, the back key is left to the caller, and banner ads and curtain news are
 * allowed.
 */
package com.lantatix.fineadscreensdk.screen.loader.health;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.common.util.ResourceLoader;

import java.util.ArrayList;

public class HealthContentsLoader extends ScreenContentsLoader {

    public HealthContentsLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public boolean isPrepareContents() {
        return true;
    }

    @Override
    public void prepareContents(OnPreparedListener onPreparedListener) {
        // Completes synchronously on the caller's thread with the value 1, and the null check lets
        // callers pass no listener.
        if(onPreparedListener != null)
            onPreparedListener.onPrepared(1);
    }

    @Override
    public void setView(LinearLayout mainView) {
        ResourceLoader rl = ResourceLoader.createInstance(context);
        View layoutView = rl.inflateLayout("fassdk_view_screen_health");

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A weight of 1 makes the inflated layout share leftover space in mainView with any other
        // weighted children.
        param.weight = 1f;
        mainView.addView(layoutView, param);
    }

    @Override
    public void onNativeAdRefresh() {

    }

    @Override
    public void setPreview(@NonNull ThemePreviewData themePreviewData) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean handleBackey() {
        // Returning false means the back press is not consumed here.
        return false;
    }

    @Override
    public boolean canShowBannerAD() {
        return true;
    }

    @Override
    public boolean canShowCurtainNews() {
        return true;
    }
}
