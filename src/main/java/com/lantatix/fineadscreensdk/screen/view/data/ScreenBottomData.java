/*
 * Holds the setup for a bottom bar of up to three buttons: an icon resource ID, a label and a
 * click listener for the left and right buttons, and a label and a listener for a middle button.
 * The values are only stored in public fields and are not checked or used here.
 */
package com.lantatix.fineadscreensdk.screen.view.data;

import android.view.View;

import com.lantatix.fineadscreensdk.data.GSONData;

public class ScreenBottomData extends GSONData {

    public int leftBtnIconRcsID;
    public String leftBtnLabel;
    public View.OnClickListener leftBtnClickListener;

    public String middleBtnLabel;
    public View.OnClickListener middleBtnClickListener;

    public int rightBtnIconRcsID;
    public String rightBtnLabel;
    public View.OnClickListener rightBtnClickListener;

    /**
     * Two-button form: middleBtnLabel and middleBtnClickListener keep their Java defaults, so code
     * that reads this object sees null for both.
     */
    public ScreenBottomData(int leftBtnIconRcsID, String leftBtnLabel, View.OnClickListener leftBtnClickListener,
                             int rightBtnIconRcsID, String rightBtnLabel, View.OnClickListener rightBtnClickListener) {
        this.leftBtnIconRcsID = leftBtnIconRcsID;
        this.leftBtnLabel = leftBtnLabel;
        this.leftBtnClickListener = leftBtnClickListener;

        this.rightBtnIconRcsID = rightBtnIconRcsID;
        this.rightBtnLabel = rightBtnLabel;
        this.rightBtnClickListener = rightBtnClickListener;
    }

    /**
     * Three-button form, the same as the other constructor except that it also fills in the middle
     * label and listener.
     */
    public ScreenBottomData(int leftBtnIconRcsID, String leftBtnLabel, View.OnClickListener leftBtnClickListener,
                            String middleBtnLabel, View.OnClickListener middleBtnClickListener,
                            int rightBtnIconRcsID, String rightBtnLabel, View.OnClickListener rightBtnClickListener) {

        this.leftBtnIconRcsID = leftBtnIconRcsID;
        this.leftBtnLabel = leftBtnLabel;
        this.leftBtnClickListener = leftBtnClickListener;

        this.middleBtnLabel = middleBtnLabel;
        this.middleBtnClickListener = middleBtnClickListener;

        this.rightBtnIconRcsID = rightBtnIconRcsID;
        this.rightBtnLabel = rightBtnLabel;
        this.rightBtnClickListener = rightBtnClickListener;
    }
}
