/*
 * Hosts one ad view chosen by an ad type: a banner layout inflated by name for the three banner
 * types, or a FineADView built in code for the wide type. setupView picks the view and its layout
 * params from adType and adds the view. It then registers the container on the nearest
 * LifecycleOwner found in the context chain, so onDestroy releases the ad when that owner is
 * destroyed. Only the type-taking constructor sets adType; the XML constructors keep the
 * top-banner default.
 */
package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.view.FineADView;

import app.util.ErrorLogger;
import ad.nativead.DisplayUtils;

public class CHubAdContainer extends FrameLayout implements LifecycleObserver {

    public static final int CHUB_AD_TYPE_BANNER_TOP = 0;
    public static final int CHUB_AD_TYPE_BANNER = 1;
    public static final int CHUB_AD_TYPE_BANNER_BIG = 2;

    public final static int CHUB_AD_TYPE_WIDE_BANNER = 3;

    /**
     * Read only by setupView during construction, so changing it later does not rebuild the view.
     */
    public int adType = CHUB_AD_TYPE_BANNER_TOP;
    public FineADView wideAdView;
    public View bannerView;
    public ResourceLoader resourceLoader;

    public CHubAdContainer(@NonNull Context context, int type) {
        super(context);
        adType = type;
        setupView();
    }

    public CHubAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public CHubAdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public final void setupView(){
        resourceLoader = ResourceLoader.createInstance(getContext());
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setBackgroundColor(Color.WHITE);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (adType) {
            case CHUB_AD_TYPE_BANNER_TOP: {
                // The top banner has a fixed 100 dp height; the other banners keep WRAP_CONTENT.
                params.height = DisplayUtils.dpToPixel(getContext(), 100.0);

                bannerView = resourceLoader.inflateLayout("finead_view_ad_banner");
                break;
            }
            case CHUB_AD_TYPE_BANNER:
            case CHUB_AD_TYPE_BANNER_BIG:
                bannerView = resourceLoader.inflateLayout("finead_view_ad_banner");
            break;
            case CHUB_AD_TYPE_WIDE_BANNER:
                // The wide ad reserves at least 250 dp of height and is centred with a 20 dp
                // margin on each side.
                setMinimumHeight(DisplayUtils.dpToPixel(getContext(), 250.0));
                wideAdView = new FineADView(getContext());
                int left = DisplayUtils.dpToPixel(getContext(), 20.0);
                params.setMarginStart(left);
                params.setMarginEnd(left);
                params.gravity = Gravity.CENTER;
                break;

        }

        // A type outside 0 to 3 leaves both views null, so nothing is added.
        if (bannerView != null) {
            addView(bannerView, params);
        } else {
            if (wideAdView != null) {
                addView(wideAdView, params);
            }
        }

        // With no LifecycleOwner in the context chain, onDestroy is not called by the lifecycle
        // and the ad stays undestroyed by this class.
        LifecycleOwner owner = findLifecycleOwner(getContext());
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around an activity, until it finds a
     * LifecycleOwner or reaches a context that is not a wrapper.
     */
    private static LifecycleOwner findLifecycleOwner(Context context) {
        while (context != null) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public FineADView getWideFineADView() {
        return wideAdView;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            if (bannerView != null) {
                // The ad inside the banner layout is found by its resource name; bannerView is
                // cleared only when that view exists.
                FineADView fineADView = (FineADView) resourceLoader.findViewById(bannerView, "fine_adview_banner");
                if (fineADView != null) {
                    fineADView.destroy();
                    bannerView = null;
                }
            }

            if (wideAdView != null) {
                wideAdView.destroy();
                // Clearing the references makes a repeated onDestroy skip both blocks.
                wideAdView = null;
            }
        }
        catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }

    }

    public void setHeight(int pixel) {
        // getLayoutParams returns null until the container has layout params, such as before it is
        // added to a parent, so call this only after that.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = pixel;
        this.setLayoutParams(params);
    }


}
