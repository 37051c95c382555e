/*
 * Inflates the finead_view_remove_ad layout into this frame, finds its container, icon and text
 * through names that ResourceLoader resolves at runtime, and tints the icon. The constructors
 * chain to the three-argument form.
 */
package com.lantatix.finead.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.common.util.ResourceLoader;

public class FineRemoveADView extends FrameLayout {
    public ViewGroup finead_remove_ad;
    public ImageView finead_remove_ad_icon;
    public TextView finead_remove_ad_text;
    public ResourceLoader resourceLoader;

    public FineRemoveADView(@NonNull Context context) {
        this(context, null);
    }

    public FineRemoveADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FineRemoveADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resourceLoader = ResourceLoader.createInstance(context);
        // Order matters: bindViews needs the inflated children and tintIcon needs the bound icon,
        // and if the layout lacks the icon id, tintIcon throws.
        inflateLayout();
        bindViews();
        tintIcon();
    }

    public final void inflateLayout() {
        FineRemoveADView.inflate(getContext(), resourceLoader.layout.get("finead_view_remove_ad"), this);
    }

    @SuppressLint("CutPasteId")
    public final void bindViews() {
        finead_remove_ad = findViewById(resourceLoader.id.get("finead_remove_ad"));
        finead_remove_ad_icon = findViewById(resourceLoader.id.get("finead_remove_ad_icon"));
        finead_remove_ad_text = findViewById(resourceLoader.id.get("finead_remove_ad_text"));
    }

    public final void tintIcon(){
        // The alpha byte 0xCC is 204 of 255, about 80 percent opaque white, drawn over the icon's
        // opaque pixels by the color filter.
        int whiteColor = 0xCCFFFFFF;
        finead_remove_ad_icon.setColorFilter(whiteColor);
    }
}
