/*
 * Prepares the Open Measurement runtime for one VAST ad and hands the caller a session object. The
 * constructor creates the LorlevikOpenMeasurement with an internal callback, and initialize asks
 * it to initialize if needed. The outcome returns through onInitializeResult, which reports Failed
 * on error and Succeeded otherwise. A success carries a real VideoOmsdkSessionImpl only when OMSDK
 * use is enabled and a native session context can be built for the ad; otherwise it carries the
 * no-op session, so callers drive either one through the same interface.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import jp.lorlevik.fluctsdk.Lorlevik;
import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.omsdk.LorlevikOpenMeasurement;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

/**
 * パラメータからOMSDKを初期化し、動画再生毎の責務を担う各種セッションを用意するクラス。
 *
 * {@link VideoOmsdkSessionImpl} は動画再生/再表示毎の責務を担う。
 *
 */
public class VideoOmsdkSessionInitializer {
    private static final String TAG = "VideoOmsdkSessionInitializer";

    @NonNull
    private final VastAd vastAd;
    @NonNull
    private final AdEventTracker tracker;
    @NonNull
    private final LogWriter log;
    @NonNull
    private final Callback callback;

    @NonNull
    private final IDependencies deps;

    @NonNull
    private final LorlevikOpenMeasurement measurement;

    /**
     * Field initializers run before the constructor body, so this callback already exists when it
     * is passed to createLorlevikOm. It forwards each result to the outer instance's
     * onInitializeResult.
     */
    @NonNull
    private final LorlevikOpenMeasurement.Callback initCallback = new LorlevikOpenMeasurement.Callback() {
        @Override
        public void onInitializeResult(@Nullable Throwable throwable) {
            VideoOmsdkSessionInitializer.this.onInitializeResult(throwable);
        }
    };

    /**
     * Production constructor, in which OMSDK use follows the global Lorlevik.useOmsdk switch and
     * the measurement object is built directly.
     */
    public VideoOmsdkSessionInitializer(@NonNull Context sdkContext,
                                        @NonNull VastAd vastAd,
                                        @NonNull AdEventTracker tracker,
                                        @NonNull LogWriter log,
                                        @NonNull Callback callback) {
        this(
                sdkContext,
                vastAd,
                tracker,
                log,
                callback,
                new IDependencies() {
                    @Override
                    public LorlevikOpenMeasurement createLorlevikOm(@NonNull Context sdkContext,
                                                              @NonNull AdEventTracker tracker,
                                                              @NonNull LorlevikOpenMeasurement.Callback callback) {
                        return new LorlevikOpenMeasurement(sdkContext, tracker, callback);
                    }

                    @Override
                    public boolean useOmsdk() {
                        return Lorlevik.useOmsdk();
                    }
                }
        );
    }

    @VisibleForTesting
    public VideoOmsdkSessionInitializer(@NonNull Context sdkContext,
                                        @NonNull VastAd vastAd,
                                        @NonNull AdEventTracker tracker,
                                        @NonNull LogWriter log,
                                        @NonNull Callback callback,
                                        @NonNull IDependencies deps) {
        this.vastAd = vastAd;
        this.tracker = tracker;
        this.log = log;
        this.callback = callback;

        this.deps = deps;

        // The measurement object is only created here, and initialization is requested separately
        // through initialize.
        this.measurement = deps.createLorlevikOm(sdkContext, tracker, initCallback);
    }

    public void initialize() {
        log.debug(TAG, "Start OMSDK initialize...");
        // The outcome is delivered through initCallback rather than returned from this call.
        measurement.initializeIfNeeded();
    }

    @VisibleForTesting
    public void onInitializeResult(@Nullable Throwable throwable) {
        final IVideoOmsdkSession omSession;
        // A failure ends here with Failed, and no session of any kind is created.
        if (throwable != null) {
            log.debug(TAG, "OMSDK initialize failed.");
            callback.onInitializeResult(new Result.Failed(throwable));
            return;
        } else {
            log.debug(TAG, "OMSDK initialized.");
        }

        // A disabled OMSDK and a null native session context both lead to Succeeded with the no-op
        // session, so success does not by itself mean measurement is active.
        if (!deps.useOmsdk()) {
            omSession = new VideoOmsdkSession_NoOp();
        } else {
            final LorlevikOpenMeasurement.NativeAdSession lorlevikOmSdkVideoSession = measurement.createNativeAdSessionContext(vastAd);
            if (lorlevikOmSdkVideoSession == null) {
                omSession = new VideoOmsdkSession_NoOp();
            } else {
                omSession = new VideoOmsdkSessionImpl(vastAd, lorlevikOmSdkVideoSession, log, tracker);
            }
        }
        callback.onInitializeResult(new Result.Succeeded(omSession));
    }

    /**
     * Seam for tests: lets them inject a fake LorlevikOpenMeasurement and toggle OMSDK use.
     */
    public interface IDependencies {
        @NonNull
        LorlevikOpenMeasurement createLorlevikOm(@NonNull Context sdkContext,
                                           @NonNull AdEventTracker tracker,
                                           @NonNull LorlevikOpenMeasurement.Callback callback);

        boolean useOmsdk();
    }

    public interface Callback {
        void onInitializeResult(@NonNull Result result);
    }

    /**
     * The private constructor means results can only be the nested Succeeded or Failed.
     */
    public static abstract class Result {
        private Result() {
        }

        public static class Succeeded extends Result {
            @NonNull
            public final IVideoOmsdkSession omSession;

            @VisibleForTesting
            public Succeeded(@NonNull IVideoOmsdkSession omSession) {
                this.omSession = omSession;
            }
        }

        public static class Failed extends Result {
            @NonNull
            public final Throwable throwable;

            public Failed(@NonNull Throwable throwable) {
                this.throwable = throwable;
            }
        }
    }
}
