/*
 * Stand-in for the Unity Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.List;

/** Never initializes (there is no Unity service): every placement stays NO_FILL. */
public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    private static final List<IUnityAdsExtendedListener> LISTENERS = new ArrayList<IUnityAdsExtendedListener>();

    private UnityAds() {
    }

    public static void addListener(IUnityAdsExtendedListener listener) { LISTENERS.add(listener); }

    public static void removeListener(IUnityAdsExtendedListener listener) { LISTENERS.remove(listener); }

    public static boolean isInitialized() { return false; }

    public static PlacementState getPlacementState(String placementId) { return PlacementState.NO_FILL; }

    /**
     * Ignores every argument and never calls the listener in this stub, so isInitialized stays
     * false, unlike Unity Ads, which starts up and reports success or failure to the listener.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) { }

    public static boolean isReady(String placementId) { return false; }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsExtendedListener listener : new ArrayList<IUnityAdsExtendedListener>(LISTENERS)) {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "not initialized");
        }
    }
}
