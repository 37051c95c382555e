/*
 * Styles an ad's call-to-action view, as a button when the view is a Button and as plain text
 * otherwise. The Builder stores the context used to load drawables and dimensions. applyStyle then
 * sets a Button's background and fixed size, caps the width of any text view, and applies the
 * optional text style last. Zero-valued fields mean "not set": a color of 0 keeps the current
 * background, and a max width of 0 or less applies no cap.
 */
package com.lantatix.finead.view.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;

public class FineADCTAStyle implements FineADStyle {
    public static final int STYLE_BUTTON = 0;
    public static final int STYLE_TEXT = 1;

    public static final int SIZE_MIN = 0;
    public static final int SIZE_NORMAL = 1;

    public Context context;
    public FineADTextStyle text;
    public int style;
    public int buttonSize;
    public int buttonColor;
    public float buttonRadius;
    public int buttonMaxWidth;

    public FineADCTAStyle() {
        buttonSize = SIZE_NORMAL;
        buttonColor = 0;
        buttonRadius = 0;
        buttonMaxWidth = 0;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void applyStyle(View view) {
        applyStyle(null, view);
    }

    /**
     * 버튼이면 아래 적용
     * - background
     * - width/height
     *
     * 그 외 공통으로 아래 적용
     * - max width
     * - text style
     */
    public void applyStyle(View target, View body) {
        if (body == null) {
            return;
        }

        // Resources are resolved through the context supplied by the Builder.
        ResourceLoader loader = ResourceLoader.createInstance(context);

        if (body instanceof Button) {
            // The rounded background is set first; a nonzero buttonColor then replaces it with a
            // tinted copy of the CTA background drawable.
            GraphicsUtil.setRoundBackground(body, buttonRadius, 0);

            if (buttonColor != 0) {
                // mutate() gives this view its own drawable state, so the tint does not change the
                // same drawable loaded elsewhere.
                Drawable drawable = loader.getDrawable("finead_native_cta_background").mutate();
                GraphicsUtil.setDrawableColor(drawable, buttonColor);
                body.setBackground(drawable);
            }

            Button btn = (Button)body;
            // SIZE_MIN uses the minimum width and a height of 1.5 times the current text size, so
            // 28px text gives 42px; any other value uses the resource width and height. The text
            // size is read before the text style below is applied. Layout params must already
            // exist, or this throws.
            if (buttonSize == SIZE_MIN) {
                btn.getLayoutParams().width = loader.getDimension("finead_native_banner_cta_width_min");
                btn.getLayoutParams().height = (int) (btn.getTextSize() * 1.5f);
            }
            else {
                btn.getLayoutParams().width = loader.getDimension("finead_native_banner_cta_width_max");
                btn.getLayoutParams().height = loader.getDimension("finead_native_banner_cta_height");
            }

            // Layout params changed in place take effect only after a new layout pass.
            btn.requestLayout();
        }

        // Applies to text CTAs too, since Button is itself a TextView.
        if (buttonMaxWidth > 0) {
            try {
                if (body instanceof Button) {
                    ((Button)body).setMaxWidth(buttonMaxWidth);
                }
                else if (body instanceof TextView) {
                    ((TextView)body).setMaxWidth(buttonMaxWidth);
                }
            }
            catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        // Runs last, so text settings such as color and size apply on top of the button setup.
        if (text != null) {
            text.applyStyle(body);
        }
    }

    public final int getButtonColor() {
        return buttonColor;
    }

    public final FineADTextStyle getTextStyle() {
        return text;
    }

    public static class Builder {
        public final FineADCTAStyle mStyle;
        public Builder(Context context) {
            mStyle = new FineADCTAStyle();
            mStyle.setContext(context);
        }

        /**
         * 스타일 변경
         * 버튼인지 텍스트인지는 뷰 타입으로 자동 구분
         * @param style STYLE_BUTTON, STYLE_TEXT
         */
        public Builder setStyle(int style) {
            mStyle.style = style;
            return this;
        }

        /**
         * 버튼 크기 지정
         * @param size SIZE_MIN, SIZE_NORMAL
         */
        public Builder setButtonSize(int size) {
            mStyle.buttonSize = size;
            return this;
        }

        /**
         * 버튼의 배경 색상
         */
        public Builder setButtonColor(int colorValue) {
            mStyle.buttonColor = colorValue;
            return this;
        }

        /**
         * 둥근 정도
         */
        public Builder setButtonRadius(float radius) {
            mStyle.buttonRadius = radius;
            return this;
        }

        /**
         * 버튼 최대 너비 (0 이하면 적용하지 않음)
         */
        public Builder setButtonMaxWidth(int maxWidth) {
            mStyle.buttonMaxWidth = maxWidth;
            return this;
        }

        /**
         * 버튼 text style 변경하고 싶을때 사용
         */
        public Builder setText(FineADTextStyle textStyle) {
            mStyle.text = textStyle;
            return this;
        }

        public FineADCTAStyle build() {
            return mStyle;
        }
    }
}
