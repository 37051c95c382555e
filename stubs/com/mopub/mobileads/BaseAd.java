/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

/** Base of the custom adapters MoPub instantiates by class name. */
public abstract class BaseAd {
    protected AdLifecycleListener.LoadListener mLoadListener;
    protected AdLifecycleListener.InteractionListener mInteractionListener;

    public abstract String getAdNetworkId();

    public abstract LifecycleListener getLifecycleListener();

    public abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    public abstract void load(Context context, AdData adData) throws Exception;

    public abstract void onInvalidate();

    public void show() {
    }

    public View getAdView() {
        return null;
    }
}
