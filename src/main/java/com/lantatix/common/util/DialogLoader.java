/*
 * Shows a simple alert with one message and up to two buttons from an inflated layout. Builder
 * writes text and listeners into a single DialogLoader, and build() returns that same object.
 * show() inflates finead_dialog_alert through ResourceLoader, fills its views and displays a new
 * AlertDialog on every call. Any part with empty text is hidden, so a dialog with no button texts
 * has no buttons.
 */
package com.lantatix.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class DialogLoader {

    public String positiveText;
    public String negativeText;
    public String contentsText;
    public View.OnClickListener negativeListener;
    public View.OnClickListener positiveListener;

    public Activity activity;

    public DialogLoader(Activity activity){

        this.activity = activity;
    }


    /**
     * Every setter mutates the one dialogLoader, so build() returns the same object each time and
     * later setter calls still affect it.
     */
    public static class Builder{
        public final DialogLoader dialogLoader;

        public Builder(Activity activity){
            dialogLoader = new DialogLoader(activity);
        }

        public DialogLoader build(){
            return dialogLoader;
        }

        public Builder setContentsText(String text){
            dialogLoader.contentsText = text;
            return this;
        }

        public Builder setNegativeBtn(String text, View.OnClickListener listener){
            dialogLoader.negativeText = text;
            dialogLoader.negativeListener = listener;
            return this;
        }


        public Builder setPositiveBtn(String text, View.OnClickListener listener){
            dialogLoader.positiveText = text;
            dialogLoader.positiveListener = listener;
            return this;
        }
    }

    public AlertDialog show(){
        ResourceLoader lModule = ResourceLoader.createInstance(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Views are looked up by resource name, so the layout has to contain tv_contents,
        // btn_negative and btn_positive, all usable as TextView.
        final View dialogView = lModule.inflateLayout("finead_dialog_alert");

        TextView tv_contents = (TextView)lModule.findViewById(dialogView, "tv_contents");
        if(TextUtils.isEmpty(contentsText)){
            tv_contents.setVisibility(View.GONE);
        }else {
            tv_contents.setText(contentsText);
        }

        // set Negative Btn
        TextView btn_negative = (TextView)lModule.findViewById(dialogView, "btn_negative");
        if(TextUtils.isEmpty(negativeText)){
            btn_negative.setVisibility(View.GONE);
        }else {
            btn_negative.setText(negativeText);
            if(null != negativeListener) {
                // These are plain view click listeners and nothing here dismisses the dialog, so
                // closing it is left to the listener through the returned dialog.
                btn_negative.setOnClickListener(negativeListener);
            }
        }

        // set Positive Btn
        TextView btn_positive = (TextView)lModule.findViewById(dialogView, "btn_positive");
        if(TextUtils.isEmpty(positiveText)){
            btn_positive.setVisibility(View.GONE);
        }else {
            btn_positive.setText(positiveText);
            if(null != positiveListener) {
                btn_positive.setOnClickListener(positiveListener);
            }
        }

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // Must come before show(), since window features can't be requested once the content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }
}
