/*
 * FrameLayout that hosts an ad child view plus optional loading and debug overlays. setAdView,
 * showLoading and setDebugView post their work to the main looper, so they may be called from any
 * thread but take effect later, in call order. setAdView clears earlier children, moves the given
 * view in from any former parent and notifies the listener. destroy and destroyWebView walk the
 * child tree to tear down embedded WebViews.
 */
package com.lantatix.finead.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;

public class FineADView extends FrameLayout {

    /**
     * Set to null after its view is removed in setAdView; hasAdView discounts it when it sits
     * above index 0.
     */
    private View adView;
    /**
     * Handed to the listener each time setAdView attaches a view; null until setADData is called.
     */
    private FineADData adData;
    private FineADListener listener;

    public FineADView(@NonNull Context context) {
        super(context);
    }

    public FineADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FineADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches from the parent first, then destroys nested WebViews before dropping the remaining
     * children; an exception is logged and skips the later steps.
     */
    public void destroy() {
        try {
            Logger.e("FineADView", "destroy");
            if(getParent() instanceof ViewGroup) {
                ((ViewGroup)getParent()).removeView(this);
            }
            destroyChildren(this);
            removeAllViews();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public boolean hasAdView() {
        // One child is discounted when adView sits above index 0: with two children and adView at
        // index 1, 2 > 1 gives true; with no children, 0 > 0 gives false.
        int offset = (adView != null && indexOfChild(adView) > 0) ? 1 : 0;
        if(getChildCount() > offset) {
            return true;
        }
        return false;
    }

    public void setFineADListener(FineADListener listener) {
        this.listener = listener;
    }

    /**
     * Uses match-parent params with fix=true, so the view ends up centred with wrap-content width.
     */
    public void setAdView(View view) {
        setAdView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param view 자식뷰
     * @param layoutParams 자식뷰의 layoutParams
     */
    public void setAdView(View view, ViewGroup.LayoutParams layoutParams) {
        setAdView(view, layoutParams, true);
    }

    /**
     * With fix, the attached view is re-laid out centred with wrap-content width, keeping its
     * height unless it had no params.
     */
    public void setAdView(final View view, final ViewGroup.LayoutParams layoutParams, final boolean fix) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                if(view != null) {
                    if(adView != null) {
                        try{
                            removeView(adView);
                            adView = null;
                        }catch (Exception e){
                            Logger.printStackTrace(e);
                        }
                    }
                    // Leftovers such as a loading layout or debug label are cleared so the new
                    // view is the sole child; removeAllViews does not destroy WebViews among them.
                    if(hasAdView()) {
                        removeAllViews();
                    }

                    /* 다른 부모에 붙어있는 view 는 먼저 떼어낸다. */
                    try {
                        Logger.e("FineADView", "destroy");
                        if(view.getParent() instanceof ViewGroup) {
                            ((ViewGroup)view.getParent()).removeView(view);
                        }
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }

                    /* 숨겨진 상태일 수 있으므로 보이도록 해준다. */
                    setVisibility(VISIBLE);

                    addView(view, layoutParams);

                    // Fires after the view is attached but before fix adjusts its params, with
                    // whatever adData holds at that moment.
                    if(listener != null) {
                        listener.onADLoaded(adData);
                    }

                    if(fix) {
                        try {
                            // addView has already converted foreign params, such as the
                            // LinearLayout ones, to FrameLayout params, so the cast holds; a
                            // failure is only logged.
                            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)view.getLayoutParams();
                            if(flp == null) {
                                flp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            }
                            else {
                                flp.width = ViewGroup.LayoutParams.WRAP_CONTENT;    /* 가로길이 모두 적용하지 않도록한다. */
                            }
                            flp.gravity = Gravity.CENTER;

                            view.setLayoutParams(flp);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds the default ad layout above existing children without clearing them; a later setAdView
     * removes it.
     */
    public void showLoading(final Context context) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    View view = ResourceLoader.createInstance(context).inflateLayout("finead_view_ad_default");
                    if(view != null) {
                        addView(view, lp);
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        });
    }

    /**
     * In debug mode only, adds a bold red label as the last child, so it draws over the ad at
     * FrameLayout's default top-start position.
     */
    public void setDebugView(final Context context, final String text) {
        if (!FineAD.isDebugMode()) {
            return;
        }

        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView textView = new TextView(context);
                    textView.setTextColor(Color.RED);
                    textView.setBackgroundColor(Color.WHITE);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setText(text);
                    addView(textView, lp);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        });
    }

    public void setADData(FineADData adData) {
        this.adData = adData;
    }

    public boolean hasADData() {
        return this.adData != null;
    }

    /**
     * view fineADView 내의 WebView를 destroy 해준다.
     */
    public void destroyWebView() {
        destroyChildren(this);
    }

    /**
     * ViewGroup 하위의 WebView 를 찾아 제거하고 destroy 한다.
     */
    private void destroyChildren(ViewGroup vg){
        if(vg == null)return;
        //Parse all child views of the ViewGroup
        final int childCount = vg.getChildCount();
        if(childCount==0)return; //View is empty and has no children
        for (int i = childCount - 1; i >= 0; i--)
        {
            try {
                //Retrieve the child view one by one
                View childView = vg.getChildAt(i);
                if(childView != null){
                    // The WebView is removed from its parent before destroy, and its own children
                    // are not walked.
                    if (childView instanceof WebView) {
                        Logger.e("FineADView", "destroy WebView");
                        try {
                            vg.removeView(childView);
                            ((WebView) childView).removeAllViews();
                            ((WebView) childView).destroy();
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }

                    //A nested ViewGroup is checked recursively
                    else if (childView instanceof ViewGroup) {
                        destroyChildren((ViewGroup) childView);
                    }
                }
            }
            catch (Exception e){
                Logger.printStackTrace(e);
                // Stops the walk at this level, leaving lower-index children untouched after a
                // failure.
                break;
            }
        }
    }
}
