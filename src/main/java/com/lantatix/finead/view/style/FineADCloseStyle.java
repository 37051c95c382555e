/*
 * Carries three text styles, for a message, a close button and a cancel button, which are set
 * through the Builder and read back through getters. Any of the three stays null if its setter is
 * never called.
 */
package com.lantatix.finead.view.style;

import android.view.View;

public class FineADCloseStyle implements FineADStyle {
    public FineADTextStyle msgStyle;
    public FineADTextStyle closeBtnStyle;
    public FineADTextStyle cancelBtnStyle;

    public FineADCloseStyle() {

    }

    public void applyStyle(View view) {
        applyStyle(null, view);
    }

    public void applyStyle(View container, View body) {

    }

    public FineADTextStyle getMsgStyle() {
        return msgStyle;
    }

    public FineADTextStyle getCloseBtnStyle() {
        return closeBtnStyle;
    }

    public FineADTextStyle getCancelBtnStyle() {
        return cancelBtnStyle;
    }

    public static class Builder {
        public final FineADCloseStyle mStyle;

        /**
         * Each Builder owns one style instance. Repeated build() calls return that same object, so
         * setters called afterwards still change it.
         */
        public Builder() {
            mStyle = new FineADCloseStyle();
        }

        @Deprecated
        public Builder setMessage(FineADTextStyle textStyle) {
            mStyle.msgStyle = textStyle;
            return this;
        }

        public Builder setCloseButton(FineADTextStyle textStyle) {
            mStyle.closeBtnStyle = textStyle;
            return this;
        }

        public Builder setCancelButton(FineADTextStyle textStyle) {
            mStyle.cancelBtnStyle = textStyle;
            return this;
        }

        public FineADCloseStyle build() {
            return mStyle;
        }
    }
}
