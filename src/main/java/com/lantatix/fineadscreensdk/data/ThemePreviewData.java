/*
 * Bundles what a theme preview needs: the parent layout to draw into, the font, a shadow color, a
 * listener and an idiom character mode, with getters and setters over the public fields.
 */
package com.lantatix.fineadscreensdk.data;

import android.widget.LinearLayout;

import preview.ThemePreviewListener;

public class ThemePreviewData extends GSONData {
    /**
     * The fields are public and the setters only assign, so writing a field directly has the same
     * effect as calling its setter.
     */
    public LinearLayout parentsView;
    public FineFont fineFont;
    public int shadow = -1;  // shadow 색상
    public ThemePreviewListener previewListener;
    public int idiomCharacterMode = 0;

    public LinearLayout getParentsView() {
        return parentsView;
    }

    public FineFont getFineFont() {
        return fineFont;
    }

    public int getShadow() {
        return shadow;
    }

    public ThemePreviewListener getPreviewListener() {
        return previewListener;
    }

    public int getIdiomCharacterMode() {
        return idiomCharacterMode;
    }

    public void setParentsView(LinearLayout parentsView) {
        this.parentsView = parentsView;
    }

    public void setFineFont(FineFont fineFont) {
        this.fineFont = fineFont;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public void setPreviewListener(ThemePreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setIdiomCharacterMode(int idiomCharacterMode) {
        this.idiomCharacterMode = idiomCharacterMode;
    }
}
