/*
 * Groups the styles for each part of a native ad (title, description, icon, media, call-to-action
 * and tag), plus padding, corner radius and background color for the ad body. applyStyle finds
 * each part inside the body view by its binder resource id and hands that child to its style, then
 * pads and rounds the body itself. The binder must be set before applyStyle whenever any part
 * style is present, because every lookup goes through it. Each step runs in its own try block, so
 * a missing view or binder only skips that step.
 */
package com.lantatix.finead.view.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.view.FineADNativeBinder;

public class FineADNativeStyle implements FineADStyle {
    public FineADTextStyle titleStyle;
    public FineADTextStyle descriptionStyle;
    public FineADIconStyle iconStyle;
    public FineADMediaStyle fineADMediaStyle;
    public FineADNativeBinder fineADNativeBinder;
    public FineADCTAStyle fineADCTAStyle;
    public FineADTAGStyle tagStyle;

    public int backgroundColor;
    public float cornerRadius;
    /**
     * Padding is applied only when this is true, which setBannerContentsPadding sets, so zero
     * padding can still be applied on purpose.
     */
    public boolean paddingEnabled;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean supportDarkMode;

    public FineADNativeStyle(Context context) {
        backgroundColor = 0;
        cornerRadius = 0;
        paddingEnabled = false;
        paddingLeft = 0;
        paddingTop = 0;
        paddingRight = 0;
        paddingBottom = 0;
        supportDarkMode = true;


        ResourceLoader loader = ResourceLoader.createInstance(context);
    }

    public final void setFineADNativeBinder(FineADNativeBinder fineADNativeBinder) {
        this.fineADNativeBinder = fineADNativeBinder;
    }

    public final FineADMediaStyle getFineADMediaStyle() {
        return fineADMediaStyle;
    }

    public final void setFineADMediaStyle(FineADMediaStyle mediaStyle) {
        this.fineADMediaStyle = mediaStyle;
    }

    public final FineADNativeBinder getFineADNativeBinder() {
        return fineADNativeBinder;
    }

    public final FineADCTAStyle getFineADCTAStyle() {
        return fineADCTAStyle;
    }

    /**
     * body view 단일 타입일 경우
     * applyStyle(null, view);
     */
    public void applyStyle(View view) {
        applyStyle(null, view);
    }

    /**
     * Container, body 분리 타입일 경우
     * applyStyle(target, body);
     */
    public final void applyStyle(View container, View body) {
        /*
        버튼 사이즈 조정
         */
        try {
            // The container argument is not read. Each part style gets body as its container and
            // the child found by id as the view to style. Because this method is final, subclasses
            // change behavior through the part style fields. The order is CTA, icon, title,
            // description, tag, media, then padding, with the body background last.
            if (fineADCTAStyle != null) {
                // findViewById returns null when the id is absent, and the part styles in this
                // package then return without changes. A null binder or body throws here and is
                // caught below.
                fineADCTAStyle.applyStyle(body, body.findViewById(fineADNativeBinder.getADCtaRcsID()));
            }
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }


        try {
            if (iconStyle != null) {
                iconStyle.applyStyle(body, body.findViewById(fineADNativeBinder.getADIconRcsID()));
            }
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }

        try {
            if (titleStyle != null) {
                titleStyle.applyStyle(body, body.findViewById(fineADNativeBinder.getADTitleRcsID()));
            }
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }

        try {
            if (descriptionStyle != null) {
                descriptionStyle.applyStyle(body, body.findViewById(fineADNativeBinder.getADDescriptionRcsID()));
            }
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }

        try {
            if (tagStyle != null) {
                tagStyle.applyStyle(body, body.findViewById(fineADNativeBinder.getADTagRcsID()));
            }
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }

        try {
            if (fineADMediaStyle != null) {
                // Uses the single-view form, so the media style gets null as its container.
                fineADMediaStyle.applyStyle(body.findViewById(fineADNativeBinder.getADMediaRcsID()));
            }
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }

        try {
            if (paddingEnabled) {
                // Replaces all four padding values on the body, including any set in the layout.
                body.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }

        try {
            // Applied on every call, even when radius and color remain at their 0 defaults.
            GraphicsUtil.setRoundBackground(body, cornerRadius, backgroundColor);
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Null or empty messages are dropped.
     */
    public final void log(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.e(FineADNativeStyle.class.getSimpleName(), msg);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isSupportDarkMode() {
        return supportDarkMode;
    }

    /**
     * Wraps one style instance: setters change it directly, and every build() call returns that
     * same object.
     */
    public static class Builder {
        public final FineADNativeStyle mStyle;
        public Builder(Context context) {
            mStyle = new FineADNativeStyle(context);
        }

        public Builder setADTag(FineADTAGStyle style) {
            mStyle.tagStyle = style;
            return this;
        }

        public Builder setADTitle(FineADTextStyle textStyle) {
            mStyle.titleStyle = textStyle;
            return this;
        }

        public Builder setADDescription(FineADTextStyle textStyle) {
            mStyle.descriptionStyle = textStyle;
            return this;
        }

        public Builder setADIcon(FineADIconStyle iconStyle) {
            mStyle.iconStyle = iconStyle;
            return this;
        }

        public Builder setADMedia(FineADMediaStyle mediaStyle) {
            mStyle.fineADMediaStyle = mediaStyle;
            return this;
        }

        public Builder setADCTA(FineADCTAStyle buttonStyle) {
            mStyle.fineADCTAStyle = buttonStyle;
            return this;
        }

        public Builder setADRadius(float radius) {
            mStyle.cornerRadius = radius;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            mStyle.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Also turns padding on, so passing four zeros clears the body's existing padding.
         */
        public Builder setBannerContentsPadding(int left, int top, int right, int bottom) {
            // 배너 컨텐츠 뷰에 적용할 패딩값
            mStyle.paddingEnabled = true;
            mStyle.paddingLeft = left;
            mStyle.paddingTop = top;
            mStyle.paddingRight = right;
            mStyle.paddingBottom = bottom;
            return this;
        }

        public Builder setBinder(FineADNativeBinder binder) {
            mStyle.setFineADNativeBinder(binder);
            return this;
        }

        public FineADNativeStyle build() {
            return mStyle;
        }
    }
}
