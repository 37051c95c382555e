/*
 * Builds a native ad style for a compact layout with a title and an icon, preset with its own
 * binder and icon size. The Builder creates the style in its constructor, so later setters
 * overwrite those presets, and build() returns that same instance. Styling runs through the
 * inherited native pipeline, which finds each styled child by the binder's ids.
 */
package com.lantatix.finead.view.style;

import android.content.Context;
import android.view.View;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.view.FineADNativeBinder;

public class FineADCPIStyle extends FineADNativeStyle {
    public static final String TAG = "FineADCPIStyle";

    public FineADCPIStyle(Context context) {
        super(context);
    }

    /**
     * body view 단일 타입일 경우
     * applyStyle(null, view);
     */
    @Override
    public void applyStyle(View view) {
        // Delegates to the native single-view form, which passes a null container into the final
        // two-view method.
        super.applyStyle(view);
    }

    public static class Builder {
        public final FineADCPIStyle mStyle;
        public Context context;
        public Builder(Context context) {
            this.context = context;
            mStyle = new FineADCPIStyle(context);

            ResourceLoader loader = ResourceLoader.createInstance(this.context);
            // Only the content layout, title and icon ids are set here. Other part styles stay
            // null unless they are set on the style, so the pipeline never looks up their ids.
            FineADNativeBinder binder = new FineADNativeBinder.Builder()
                    .setADContentLayoutRcsID(loader.layout.get("finead_view_ad_cpi_banner"))
                    .setADTitleRcsID(loader.id.get("tv_title"))
                    .setADIconRcsID(loader.id.get("iv_icon"))
                    .buildSimple();
            mStyle.setFineADNativeBinder(binder);

            // The icon gets 4dp rounded corners and a 24dp square size, both converted to pixels;
            // setADIcon replaces this whole icon style.
            float radius = GraphicsUtil.dpToPixel(this.context, 4.0);
            int size = GraphicsUtil.dpToPixel(this.context, 24.0);
            FineADIconStyle iconStyle = new FineADIconStyle.Builder()
                    .setRadius(radius)
                    .setSize(size, size)
                    .build();
            mStyle.iconStyle = iconStyle;
        }

        public Builder setADTitle(FineADTextStyle textStyle) {
            mStyle.titleStyle = textStyle;
            return this;
        }

        public Builder setADIcon(FineADIconStyle iconStyle) {
            mStyle.iconStyle = iconStyle;
            return this;
        }

        public Builder setBinder(FineADNativeBinder binder) {
            mStyle.setFineADNativeBinder(binder);
            return this;
        }

        public Builder setSupportDarkMode(boolean support) {
            mStyle.supportDarkMode = support;
            return this;
        }

        public FineADCPIStyle build() {
            return mStyle;
        }
    }
}
