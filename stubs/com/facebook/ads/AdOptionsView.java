/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members the project calls. Ad networks are not rebuilt: nothing loads; a load with a
 * listener reports "no fill" to it after the call returns.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    private boolean singleIcon;
    private int iconSizeDp;

    /**
     * Draws no icon: the ad, the layout and the icon settings go unused.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }

    public void setSingleIcon(boolean singleIcon) { this.singleIcon = singleIcon; }

    public void setIconSizeDp(int iconSizeDp) { this.iconSizeDp = iconSizeDp; }
}
