/*
 * Shows an icon ad in a popup that covers the anchor's root view, using content inflated from the
 * finead_activity_ad layout. The constructor stores the ad ids and type, then init configures the
 * popup and builds an IconADUtils over the content view whose doFinish dismisses it. show posts to
 * the anchor, sizes the popup to screen width and root height, shows it at the top-left, and only
 * then starts the ad with initFineAD; showing again while visible just updates it.
 */
package com.lantatix.finead.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.util.IconADUtils;

/**
 * 아이콘 광고용 PopupWindow.
 */
public class FineIconAdPopupWindow extends PopupWindow {
    public Context context;
    public String[] adIds;
    public IconADUtils adUtils;
    public String adType = "icon";

    public FineIconAdPopupWindow(Context context, String[] adIds, String adType) {
        super(LayoutInflater.from(context.getApplicationContext()).inflate(
                ResourceLoader.createInstance(context.getApplicationContext()).layout.get("finead_activity_ad"), null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // adType and adIds must be set before init, which passes them to IconADUtils.
        this.adType = adType;
        this.adIds = adIds;
        init(context);
    }

    public void show(View anchor){
        if(anchor != null) {
            // Posting defers the work until the anchor has been laid out, so the root view height
            // is measured; a null anchor shows nothing, and any exception is printed.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isShowing()) {
                            int[] location = new int[2];
                            View parent = anchor.getRootView();
                            parent.getRootView().getLocationOnScreen(location);
                            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                            int screenHight = parent.getHeight();

                            setWidth(screenWidth);
                            setHeight(screenHight);

                            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

                            adUtils.initFineAD();
                        } else {
                            update();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public final void init(Context context) {
        // Keeps only the application context; configurePopup reads its color through this field,
        // so it must be assigned first.
        this.context = context.getApplicationContext();
        configurePopup();

        adUtils = new IconADUtils(getContentView(), adIds, null, adType) {
            @Override
            public void doFinish() {
                FineIconAdPopupWindow.this.dismiss();
            }

            @Override
            public void doLoadFinishedAD(int result) {

            }
        };
    }

    public final void configurePopup() {
        // Focusable so the popup receives touches and back presses; with clipping off it may
        // extend past the screen bounds to cover the whole window.
        setFocusable(true);
        setClippingEnabled(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        setBackgroundDrawable(new ColorDrawable(ResourceLoader.createInstance(context).getColor("finead_bg_icon_ad")));
    }
}
