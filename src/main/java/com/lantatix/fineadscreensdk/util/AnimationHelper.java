/*
 * Builds the fade-in animation shown when a wide banner ad appears, and attaches an optional
 * listener to it.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.util.RManager;

public class AnimationHelper {

    /**
     * 배너 광고 노출시
     */
    public static Animation getWideBannerAdAnimation(@NonNull Context context, @Nullable Animation.AnimationListener listener ) {
        // The anim id is looked up at runtime by type and name through RManager, not through a
        // compiled R constant.
        Animation fade = AnimationUtils.loadAnimation(context, RManager.r(context, "anim", "fassdk_wide_banner_fade_in" ));
        if(listener != null) {
            fade.setAnimationListener(listener);
        }
        return fade;
    }
}
