/*
 * Icon variant of the media style: it sizes and rounds an icon view through the inherited media
 * logic. Its Builder picks a square size either from resource dimensions or from explicit pixels.
 */
package com.lantatix.finead.view.style;

import android.content.Context;
import android.view.View;

import com.lantatix.common.util.ResourceLoader;

public class FineADIconStyle extends FineADMediaStyle {
    public static final int NATIVE_AD_ICON_SIZE_DEFAULT = 0;
    public static final int NATIVE_AD_ICON_SIZE_SMALL = 1;
    public int size;

    public FineADIconStyle() {
        size = -1;
    }

    public void applyStyle(View containerView, View bodyView) {
        super.applyStyle(containerView, bodyView);
    }

    public static class Builder {
        public final FineADIconStyle mStyle;

        public Builder() {
            mStyle = new FineADIconStyle();
        }

        public Builder setRadius(float radius) {
            mStyle.radius = radius;
            return this;
        }

        public Builder setSize(Context context, int size) {
            ResourceLoader loader = ResourceLoader.createInstance(context);
            // NATIVE_AD_ICON_SIZE_DEFAULT selects the regular icon dimension and any other value
            // selects the small one; the same value is used for both width and height.
            int resultSize = loader.getDimension(size == NATIVE_AD_ICON_SIZE_DEFAULT
                    ? "finead_native_banner_icon_image"
                    : "finead_native_banner_icon_image_small");
            mStyle.width = resultSize;
            mStyle.height = resultSize;
            return this;
        }

        /**
         * Values are in pixels; -1 leaves that dimension unchanged when the style is applied.
         */
        public Builder setSize(int width, int height) {
            mStyle.width = width;
            mStyle.height = height;
            return this;
        }

        public FineADIconStyle build() {
            return mStyle;
        }
    }
}
