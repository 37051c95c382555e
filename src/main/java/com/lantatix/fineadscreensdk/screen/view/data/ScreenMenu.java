/*
 * Describes one menu entry: an icon named by resource name rather than numeric ID, a title, a
 * click handler, a bottom-divider flag and a new-item flag.
 */
package com.lantatix.fineadscreensdk.screen.view.data;

import android.view.View;

import com.lantatix.fineadscreensdk.data.GSONData;

public class ScreenMenu extends GSONData {

    public String icon_rcs_name;
    public String title;
    public View.OnClickListener onClickListener;
    public boolean isShowBottomDivider;
    public boolean isNew;

    /**
     * Shorter form: isNew is set to false, which is the value a boolean field would default to
     * anyway.
     */
    public ScreenMenu(String icon_rcs_name, String title, View.OnClickListener onClickListener, boolean isShowBottomDivider) {
        this.icon_rcs_name = icon_rcs_name;
        this.title = title;
        this.onClickListener = onClickListener;
        this.isShowBottomDivider = isShowBottomDivider;
        this.isNew = false;
    }

    public ScreenMenu(String icon_rcs_name, String title, View.OnClickListener onClickListener, boolean isShowBottomDivider, boolean isNew) {
        this.icon_rcs_name = icon_rcs_name;
        this.title = title;
        this.onClickListener = onClickListener;
        this.isShowBottomDivider = isShowBottomDivider;
        this.isNew = isNew;
    }

}
