/*
 * A base loader that owns one platform's settings and the state of one request. createLoader maps
 * a platform code to a subclass name and builds it by reflection. load() stores the request,
 * listener, format, size and view, then dispatches to a loadXxx hook. show() later dispatches to a
 * showXxx hook by the format that load stored, so load must come first. Every notifyXxx call takes
 * a copy of the listener and runs it on the main thread, and stopLoadAD silences later success
 * reports but not failures.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.FineADRewardInfoListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADFormat;
import com.lantatix.finead.data.FineADPlatform;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADSize;
import com.lantatix.finead.data.FineADType;
import com.lantatix.finead.view.FineADCloseDialog;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADNativeStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the ad-network loaders. A loader is made for one platform code of a placement's chain
 * with that platform's settings; load() asks the network for the request's format and size
 * through the loadXxx hook, show() shows what was loaded through the showXxx hook, and each
 * result reaches the listener as a FineADData or FineADError that carries this loader.
 */
public abstract class FineADLoader {

    /** Loader class per platform code; codes without one get no loader. */
    public static final Map<String, String> LOADER_CLASSES = new HashMap<String, String>();

    static {
        // Class names are built from this class's package, so every loader must sit beside it for
        // Class.forName to find it.
        String p = FineADLoader.class.getPackage().getName() + ".";
        LOADER_CLASSES.put(FineADPlatform.ADMOB, p + "AdMobLoader");
        // A native code and its base code share one class; the constructor tells them apart by the
        // _native suffix.
        LOADER_CLASSES.put(FineADPlatform.ADMOB_NATIVE, p + "AdMobLoader");
        LOADER_CLASSES.put(FineADPlatform.FACEBOOK, p + "FacebookLoader");
        LOADER_CLASSES.put(FineADPlatform.FACEBOOK_NATIVE, p + "FacebookLoader");
        LOADER_CLASSES.put(FineADPlatform.UNITY_ADS, p + "UnityADSLoader");
        LOADER_CLASSES.put(FineADPlatform.APPLOVIN, p + "ApplovinLoader");
        LOADER_CLASSES.put(FineADPlatform.CAULY, p + "CaulyLoader");
        LOADER_CLASSES.put(FineADPlatform.CAULY_NATIVE, p + "CaulyLoader");
        LOADER_CLASSES.put(FineADPlatform.ADFIT, p + "AdfitLoader");
        LOADER_CLASSES.put(FineADPlatform.ADFIT_SCRIPT, p + "AdfitScriptLoader");
        LOADER_CLASSES.put(FineADPlatform.ADPOPCORN, p + "ADPopcornLoader");
        LOADER_CLASSES.put(FineADPlatform.ADLIB, p + "AdLibLoader");
        LOADER_CLASSES.put(FineADPlatform.AMAZON, p + "AmazonLoader");
        LOADER_CLASSES.put(FineADPlatform.CRITEO, p + "CriteoLoader");
        LOADER_CLASSES.put(FineADPlatform.DABLE, p + "DableLoader");
        LOADER_CLASSES.put(FineADPlatform.FENNERA, p + "FenneraLoader");
        LOADER_CLASSES.put(FineADPlatform.FINEWORDS, p + "FineWordsLoader");
        LOADER_CLASSES.put(FineADPlatform.LORLEVIK, p + "LorlevikLoader");
        LOADER_CLASSES.put(FineADPlatform.MOPUB, p + "MopubLoader");
        LOADER_CLASSES.put(FineADPlatform.MOPUB_NATIVE, p + "MopubLoader");
        LOADER_CLASSES.put(FineADPlatform.SMAATO, p + "SmaatoLoader");
        LOADER_CLASSES.put(FineADPlatform.TPMN, p + "TPMNLoader");
        LOADER_CLASSES.put(FineADPlatform.TABOOLA, p + "TaboolaLoader");
        LOADER_CLASSES.put(FineADPlatform.YANDEX, p + "YandexLoader");
        LOADER_CLASSES.put(FineADPlatform.YANDEX_NATIVE, p + "YandexLoader");
        LOADER_CLASSES.put(FineADPlatform.ADFURIKUN, p + "ADFuriKunLoader");
        LOADER_CLASSES.put("admixer", p + "AdMixerLoader");
        // It maps to the same SmaatoLoader and, since it ends in _native, gets the native type.
        LOADER_CLASSES.put("smaato_native", p + "SmaatoLoader");
    }

    /** The device's public IP, asked once by the HTTP loaders. */
    public static String externalIP;

    public Context mContext;
    public JsonObject mSettings;
    public String mPlatformCode;
    public int mADFormat = FineADFormat.UNKNOWN;
    public int mADSize = FineADSize.BANNER;
    public int mADType = FineADType.STATIC;
    public FineADView fineADView;
    public FineADRequest fineADRequest;
    public FineADListener fineADListener;
    public ResourceLoader NR;
    public boolean isStopLoading;
    public boolean isKeyboardTop;

    public FineADLoader(Context context, JsonObject settings, String platformCode) {
        mContext = context;
        // Null settings become an empty object, so getSettingValue never meets null.
        mSettings = settings != null ? settings : new JsonObject();
        mPlatformCode = platformCode;
        // The type comes from the code alone: admob_native gives NATIVE and admob gives STATIC;
        // load() never changes it.
        mADType = platformCode != null && platformCode.endsWith("_native") ? FineADType.NATIVE : FineADType.STATIC;
        // A null context, as in FineADDummyLoader, leaves NR null, and the native-template methods
        // need NR.
        NR = context != null ? ResourceLoader.createInstance(context) : null;
    }

    /**
     * The loader of platformCode, or null when the code has none or it can't be made (its
     * network's SDK missing).
     */
    public static FineADLoader createLoader(Context context, JsonObject settings, String platformCode) {
        // Unknown codes return null before any reflection.
        String className = LOADER_CLASSES.get(platformCode);
        if (className == null) {
            return null;
        }
        try {
            // Requires a public constructor taking exactly (Context, JsonObject, String).
            return (FineADLoader) Class.forName(className)
                    .getConstructor(Context.class, JsonObject.class, String.class)
                    .newInstance(context, settings, platformCode);
        } catch (Throwable e) {
            // Catching Throwable covers linkage errors as well as reflection exceptions, so a bad
            // loader class never throws out of here.
            Logger.printStackTrace(e);
            return null;
        }
    }

    public String getPlatformCode() {
        return mPlatformCode;
    }

    /** A request's extra data overrides the platform setting of the same key; null when neither has it. */
    public String getSettingValue(String key) {
        if (fineADRequest != null) {
            String extra = fineADRequest.getExtraData(key);
            // Request extras win: with extra key=a and setting key=b, the result is a.
            if (extra != null) {
                return extra;
            }
        }
        try {
            if (mSettings.has(key) && !mSettings.get(key).isJsonNull()) {
                // An object value makes getAsString throw; that is logged and treated as absent.
                return mSettings.get(key).getAsString();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    /** The activity behind the context, or null. */
    public Activity getActivity() {
        Context context = mContext;
        // Unwraps ContextWrapper layers until an Activity appears; an application context ends the
        // walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public FineADListener getFineADListener() {
        return fineADListener;
    }

    public void log(String message) {
        // Tagged with the subclass name and the platform code, at error level whatever the
        // message.
        Logger.e(getClass().getSimpleName(), "[" + mPlatformCode + "] " + message);
    }

    public static void setExternalIP(String ip) {
        externalIP = ip;
    }

    public String getUserIdForReward() {
        return fineADRequest != null ? fineADRequest.getUserIdForReward() : null;
    }

    public boolean isRewardAD() {
        return mADFormat == FineADFormat.REWARD;
    }

    public boolean isAppOpenAd() {
        return mADFormat == FineADFormat.APPOPEN;
    }

    /**
     * The setting or a request extra decides, through getSettingValue.
     */
    public boolean isLargeSizeBanner() {
        return FineADSize.BANNER_LARGE.equals(getSettingValue("size"));
    }

    public boolean isAdaptiveSizeBanner() {
        return FineADSize.BANNER_ADAPTIVE.equals(getSettingValue("size"));
    }

    // ---------------------------------------------------------------- load and show

    /**
     * Asks the network for the request's format: banners and wide banners by size and type,
     * close, interstitial, reward and app-open ads by format. A format no hook serves fails with
     * ERROR_NOT_SUPPORT.
     */
    public void load(FineADRequest request, FineADListener listener) {
        // The request and listener are kept for the setting overrides, the styles and every later
        // notification.
        fineADRequest = request;
        fineADListener = listener;
        // Reset so that a loader stopped earlier can report again on a new load.
        isStopLoading = false;
        // Format, size and view are read from the request before dispatch; show() later relies on
        // the stored format.
        mADFormat = request.getADFormat();
        mADSize = request.getADSize();
        fineADView = request.getFineADView();
        try {
            switch (mADFormat) {
                case FineADFormat.BANNER:
                // ICON takes the banner path; WIDE size picks the wide hooks, and the type picks
                // native or static.
                case FineADFormat.ICON:
                    if (mADSize == FineADSize.WIDE) {
                        if (mADType == FineADType.NATIVE) loadWideNative();
                        else loadWide();
                    } else {
                        if (mADType == FineADType.NATIVE) loadBannerNative();
                        else loadBanner();
                    }
                    break;
                case FineADFormat.CLOSE:
                    loadClose();
                    break;
                case FineADFormat.INTERSTITIAL:
                    loadInterstitial();
                    break;
                case FineADFormat.REWARD:
                    loadReward();
                    break;
                case FineADFormat.APPOPEN:
                    loadAppOpenAd();
                    break;
                default:
                    notifyResultFailed(FineADError.ERROR_NOT_SUPPORT);
            }
        } catch (Throwable e) {
            // A hook that throws is reported as ERROR_INTERNAL with the exception text, instead of
            // escaping load().
            Logger.printStackTrace(e);
            notifyResultFailed(FineADError.ERROR_INTERNAL, e.toString());
        }
    }

    public void show(Context context, FineADListener listener, String log) {
        // A null context keeps the one from construction or from the last show.
        if (context != null) {
            mContext = context;
        }
        // The listener is replaced even by null, which silences later notifications.
        fineADListener = listener;
        if (log != null) {
            log(log);
        }
        try {
            switch (mADFormat) {
                case FineADFormat.CLOSE:
                    showClose();
                    break;
                case FineADFormat.INTERSTITIAL:
                // App-open ads go through the interstitial hook.
                case FineADFormat.APPOPEN:
                    showInterstitial();
                    break;
                case FineADFormat.REWARD:
                    showReward();
                    break;
                // Every format not listed above, banners included, goes to showBanner.
                default:
                    showBanner();
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            notifyResultFailed(FineADError.ERROR_INTERNAL, e.toString());
        }
    }

    public void loadBanner() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    /**
     * Native hooks fall back to the static ones, so a subclass without native support still tries
     * its static ad.
     */
    public void loadBannerNative() { loadBanner(); }

    public void loadWide() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    public void loadWideNative() { loadWide(); }

    public void loadClose() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    public void loadInterstitial() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    public void loadReward() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    public void loadAppOpenAd() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    /** Shows the loaded banner: its container becomes visible. */
    public void showBanner() {
        // A banner without a view still reports as shown.
        if (fineADView != null) {
            fineADView.setVisibility(View.VISIBLE);
        }
        // Sets the shown flag that the dialog timeout checks.
        notifyADShow();
    }

    public void showClose() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    public void showInterstitial() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    public void showReward() { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    /** No network offers an offer wall here. */
    public void showOfferWall(FineADRequest request) { notifyResultFailed(FineADError.ERROR_NOT_SUPPORT); }

    public void loadRewardInfo(FineADRewardInfoListener listener) { }

    /** The loaded native view; loaders that have one override this. */
    public View getNativeADView() {
        return null;
    }

    public void setFineADStyle(FineADView view) {
        // Applies the request's style only when the request, the style and the view are all
        // present.
        if (fineADRequest != null && fineADRequest.getFineADStyle() != null && view != null) {
            fineADRequest.getFineADStyle().applyStyle(view);
        }
    }

    public void stopLoadAD() {
        // Here only the flag is set; notifyResultSuccess checks it.
        isStopLoading = true;
    }

    public void destroyWebView() {
        if (fineADView != null) {
            fineADView.destroyWebView();
        }
    }

    public void onPause() { }

    public void onResume() { }

    public void onDestroy() {
        // Destroying counts as a stop, so any later success is dropped.
        stopLoadAD();
    }

    // ---------------------------------------------------------------- native templates

    public FineADNativeBinder getFineADNativeBinder() {
        // A native style's own binder wins; otherwise the default binder is built on the size's
        // template layout.
        if (fineADRequest != null && fineADRequest.getFineADStyle() instanceof FineADNativeStyle) {
            FineADNativeBinder binder = ((FineADNativeStyle) fineADRequest.getFineADStyle()).getFineADNativeBinder();
            if (binder != null) return binder;
        }
        return FineADNativeBinder.getDefaultBinder(mContext, getDefaultTemplateLayoutID());
    }

    private int getDefaultTemplateLayoutID() {
        // Needs NR, so a loader made without a context cannot use it.
        return NR.layout.get(mADSize == FineADSize.WIDE ? "finead_native_wide_banner_template_view" : "finead_native_banner_template_view");
    }

    public int getNativeADTemplateLayoutID() {
        FineADNativeBinder binder = getFineADNativeBinder();
        // A binder without a content layout id (0) falls back to the default template.
        return binder != null && binder.mADContentLayoutRcsID != 0 ? binder.mADContentLayoutRcsID : getDefaultTemplateLayoutID();
    }

    public View getNativeADTemplateLayout() {
        // Inflated with no parent, so the template root's layout params are not applied until it
        // is added to a container.
        return android.view.LayoutInflater.from(mContext).inflate(getNativeADTemplateLayoutID(), null);
    }

    /** The banner view sized to the request's container (full width, the banner's height). */
    public View getAdjustedBannerSize(View bannerView) {
        // Only a view without layout params gets match-parent width and wrap-content height;
        // existing params stay.
        if (bannerView != null && bannerView.getLayoutParams() == null) {
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return bannerView;
    }

    // ---------------------------------------------------------------- close dialog

    /** Shows the exit dialog with the loaded ad view in it. */
    public void showCloseDialog(View adView) {
        Activity activity = getActivity();
        // A missing or finishing activity fails with ERROR_IS_NOT_ALIVE_ACTIVITY instead of
        // showing a dialog on it.
        if (activity == null || activity.isFinishing()) {
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }
        // The request's style and its hide-remove-ad flag pass through; without a request they are
        // null and false.
        new FineADCloseDialog(activity, adView, fineADListener,
                fineADRequest != null ? fineADRequest.getFineADStyle() : null, null,
                fineADRequest != null && fineADRequest.isHideRemoveAD()).show();
    }

    /** Closes the close ad when it has not been shown within a second. */
    public void setTimeoutForDialog() {
        final long started = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The elapsed check is a second guard on the posted delay. If notifyADShow has not
                // run by then, onDestroy sets the stop flag, so a late success is never reported.
                if (!shown && System.currentTimeMillis() - started >= 1000) {
                    onDestroy();
                }
            }
        }, 1000);
    }

    /**
     * Set only by notifyADShow and never cleared, so after one show the timeout has no effect for
     * this loader.
     */
    private boolean shown;

    // ---------------------------------------------------------------- results

    private void post(Runnable runnable) {
        // On the main thread the callback runs inline, in order with the caller; on other threads
        // it is queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void notifyResultSuccess() {
        // The listener is captured now, so a later show() that swaps it does not redirect this
        // result.
        final FineADListener listener = fineADListener;
        // Success is dropped after stopLoadAD; the failure paths below do not check the flag.
        if (listener == null || isStopLoading) return;
        // The data carries this loader, so receivers can reach the loader that produced the ad.
        final FineADData data = new FineADData.Builder().setFineADLoader(this).build();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(data);
                // Listeners with a view get a second onADLoaded, with the view, right after the
                // data one.
                if (fineADView != null) listener.onADLoaded(fineADView);
            }
        });
    }

    public void notifyResultFailed(int errorCode) {
        notifyResultFailed(errorCode, null);
    }

    public void notifyResultFailed(int errorCode, String message) {
        FineADError.Builder builder = new FineADError.Builder().setFineADLoader(this).setErrorCode(errorCode);
        // Empty or null text leaves the error's message unset.
        if (!TextUtils.isEmpty(message)) builder.setErrorMessage(message);
        notifyResultFailed(builder.build());
    }

    public void notifyResultFailed(final FineADError error) {
        final FineADListener listener = fineADListener;
        // Without a listener, nothing is reported or queued.
        if (listener == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADFailed(error);
            }
        });
    }

    /** The ad the network said was loaded could not be shown: the caller moves on. */
    public void notifyLoadFailed() {
        // Reported with ERROR_NO_ADS, not a code of its own.
        notifyResultFailed(FineADError.ERROR_NO_ADS);
    }

    public void notifyADClick() {
        final FineADListener listener = fineADListener;
        // The click, show, open, close, dismiss and reward events share one pattern: copy the
        // listener, skip when it is null, and deliver on the main thread.
        if (listener != null) post(new Runnable() { @Override public void run() { listener.onADClicked(); } });
    }

    public void notifyADShow() {
        // Marked as shown before the listener check, so the dialog timeout sees it even without a
        // listener.
        shown = true;
        final FineADListener listener = fineADListener;
        if (listener != null) post(new Runnable() { @Override public void run() { listener.onADShow(); } });
    }

    public void notifyAdOpened() {
        final FineADListener listener = fineADListener;
        if (listener != null) post(new Runnable() { @Override public void run() { listener.onAdOpened(); } });
    }

    public void notifyAdClosed() {
        final FineADListener listener = fineADListener;
        if (listener != null) post(new Runnable() { @Override public void run() { listener.onAdClosed(); } });
    }

    public void notifyADDismiss(final boolean result) {
        final FineADListener listener = fineADListener;
        if (listener != null) post(new Runnable() { @Override public void run() { listener.onADDismiss(result); } });
    }

    public void notifyRewardedCompleted() {
        final FineADListener listener = fineADListener;
        if (listener != null) post(new Runnable() { @Override public void run() { listener.onRewardedCompleted(); } });
    }

    public void notifyUserEarnedReward(final String reward) {
        final FineADListener listener = fineADListener;
        if (listener != null) post(new Runnable() { @Override public void run() { listener.onUserEarnedReward(reward); } });
    }
}
