/*
 * Applies the current font to a FrameLayout: every constructor runs initView, which keeps a
 * ResourceLoader and the WeatherUtil helper and reads the current Typeface from the font manager.
 * When a Typeface is set, applying it is posted to the view's message queue instead of being done
 * inside the constructor.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import weather2.WeatherUtil;

public class WeatherCommonFrameLayout extends FrameLayout {

    public WeatherCommonFrameLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public WeatherCommonFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherCommonFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ResourceLoader resourceLoader;
    public Typeface typeface;
    public WeatherUtil displayHelper;

    public final void initView() {
        resourceLoader = ResourceLoader.createInstance(getContext());
        displayHelper = WeatherUtil.getInstance();
        typeface = FineFontManager.getInstance(getContext()).getCurrentTypface();
        if (typeface != null) {
            // Posting runs the call after the constructor has returned, so views inflated into
            // this layout are already present; with no Typeface nothing is posted.
            post(() -> applyTypeface());
        }
    }

    private void applyTypeface() {
        try {
            // A failure is only logged, leaving the layout with the fonts it already had.
            GraphicsUtil.setTypepace(this, typeface);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
