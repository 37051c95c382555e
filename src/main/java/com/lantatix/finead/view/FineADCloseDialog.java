/*
 * Shows an exit confirmation dialog that hosts an ad view inside an inflated layout with cancel,
 * close and optional remove-ad buttons. initLayout runs from the constructor and wires each button
 * to dismiss the dialog and report to the FineADListener. Cancel reports onADDismiss(false), close
 * reports onADDismiss(true) and destroys the hosted ad after dismissal, and remove-ad reports
 * onRemoveADClicked. show skips the dialog and reports the finish straight away when there is no
 * ad content to display.
 */
package com.lantatix.finead.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.view.style.FineADCloseStyle;
import com.lantatix.finead.view.style.FineADStyle;
import com.lantatix.finead.view.style.FineADTextStyle;

/**
 * Popup Dialog
 */
public class FineADCloseDialog extends AlertDialog {
    public ViewGroup rootView;
    public View contentView;
    /**
     * Read when a button is clicked rather than captured in the handlers, so reassigning it after
     * construction changes who is notified.
     */
    public FineADListener listener;

    public FineADCloseDialog(Activity context, View adView, FineADListener listener, FineADStyle adStyle, ViewGroup.LayoutParams layoutParams, boolean isGoneRemoveBtn) {
        super(context);
        initLayout(context, adView, listener, adStyle, layoutParams, isGoneRemoveBtn);
    }

    /**
     * Show Dialog
     */
    public void show(){
        try {
            // A null ad view or an empty ViewGroup counts as nothing to show. If a listener
            // exists, it is told the dialog finished and the dialog never appears; without one,
            // the dialog shows with empty content.
            if ((contentView == null)
                    || (contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildCount() == 0)) {
                if (doNotifyFinish()) {
                    Logger.e("FineADClose", "doNotifyFinish");
                    return;
                }
            }
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        // Also reached when the check throws, so an error still shows the dialog.
        super.show();

    }

    /**
     * Layout 초기화
     */
    public final void initLayout(final Activity context, View adView, final FineADListener listener, final FineADStyle adStyle, ViewGroup.LayoutParams layoutParams, boolean isGoneRemoveBtn){
        ResourceLoader rl = ResourceLoader.createInstance(context);
        rootView = (ViewGroup)rl.inflateLayout("finead_close_dialog_layout");

        // Clipping the root to its outline needs API 21; on older versions the dialog is
        // unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.setClipToOutline(true);
        }

        setView(rootView);


        try {
            // Errors in the remove-ad setup are logged so that the ad view and the other buttons
            // are still wired.
            FineRemoveADView finead_remove_ad = (FineRemoveADView) rl.findViewById(rootView, "finead_remove_ad");
            if (FineAD.isEnableRemoveAD()) {
                finead_remove_ad.finead_remove_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();

                        FineADListener currentListener = FineADCloseDialog.this.listener;
                        if(currentListener != null)
                            currentListener.onRemoveADClicked();
                    }
                });
            } else {
                // 광고제거 기능을 사용하지 않는다면 광고 제거 버튼을 보여주지 않는다.
                finead_remove_ad.setVisibility(View.GONE);
            }

            // 광고뷰 형식으로 출력된 광고는 광고제거 버튼을 보여주지 않는다.
            if (isGoneRemoveBtn) {
                // Overrides the FineAD.isEnableRemoveAD check: the button is hidden even when
                // remove-ad is enabled.
                finead_remove_ad.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Logger.printStackTrace(e);
        }

        final FineADView adView2 = (FineADView)rl.findViewById(rootView, "adview");

        if(layoutParams != null) {
            // When layoutParams are given, they are passed along with the ad view to the host.
            adView2.setAdView(adView, layoutParams);
        } else {
            adView2.setAdView(adView);
        }

        // Kept so that show can check for empty content later.
        this.contentView = adView;
        this.listener= listener;

        // Cancel Btn
        rl.findViewById(rootView, "btn_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                FineADListener currentListener = FineADCloseDialog.this.listener;
                if(currentListener != null)
                    currentListener.onADDismiss(false);
            }
        });

        // Styles apply only when adStyle is a FineADCloseStyle; failures in a style are logged by
        // applyButtonStyle.
        if(adStyle != null && adStyle instanceof FineADCloseStyle){
            FineADCloseStyle closeStyle = (FineADCloseStyle) adStyle;
            applyButtonStyle((TextView) rl.findViewById(rootView, "btn_close"), closeStyle.getCloseBtnStyle());
            applyButtonStyle((TextView) rl.findViewById(rootView, "btn_cancel"), closeStyle.getCancelBtnStyle());
        }

        // Close Btn
        rl.findViewById(rootView, "btn_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adView2 != null && adView2.hasAdView()) {
                    // The dismiss listener is installed before dismiss, so the hosted ad is
                    // destroyed only once the dialog has gone.
                    setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            adView2.destroy();
                        }
                    });
                }

                dismiss();

                // The boolean result is not needed here; without a listener, close just dismisses.
                doNotifyFinish();
            }
        });
    }

    public final void applyButtonStyle(TextView btnTextView, FineADTextStyle fineADTextStyle){
        try {
            if (fineADTextStyle != null)
                fineADTextStyle.applyStyle(btnTextView);
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    /**
     * Returns whether a listener existed and was told onADDismiss(true); show uses the result to
     * decide whether to skip displaying.
     */
    public final boolean doNotifyFinish(){
        if(listener != null) {
            listener.onADDismiss(true);
            return true;
        }
        return false;
    }
}
