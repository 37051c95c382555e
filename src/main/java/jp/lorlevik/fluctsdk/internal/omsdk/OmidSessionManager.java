/*
 * Activates the OMID SDK and loads the OMID JavaScript from a raw resource, then builds native ad
 * sessions from the verification entries in a VAST ad. initialize must report success through the
 * callback before createSession is used, because createSession throws when OMID is inactive or the
 * script text has not been stored in omidJsContent. All SDK and parser calls go through
 * OmidAdapter, so the public constructor wires the real implementations while the test constructor
 * takes a substitute. Vendors carrying error reasons are reported at once through the event
 * tracker. The rest become script resources in the session, and their not-executed URLs travel
 * with it.
 */
package jp.lorlevik.fluctsdk.internal.omsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.fluctjp.Omid;
import com.iab.omid.library.fluctjp.adsession.AdSessionContext;
import com.iab.omid.library.fluctjp.adsession.Partner;
import com.iab.omid.library.fluctjp.adsession.VerificationScriptResource;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.R;
import jp.lorlevik.fluctsdk.internal.storage.StringResourceLoader;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.omsdk.LorlevikOpenMeasurement;
import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

/**
 * Manages OMID initialization and session creation.
 */
public class OmidSessionManager {
    @NonNull
    public final OmidAdapter factory;
    @NonNull
    public final Context context;
    @NonNull
    public final AdEventTracker eventTracker;
    @NonNull
    public final Partner partner;
    /**
     * Receives null on success or an exception on failure, once per initialize path.
     */
    public final LorlevikOpenMeasurement.Callback callback;

    /**
     * Null until the raw script loads; initialize's fast path and createSession both treat null as
     * "not initialized".
     */
    @Nullable
    @VisibleForTesting
    public String omidJsContent = null;

    public OmidSessionManager(
            @NonNull Context context,
            @NonNull AdEventTracker eventTracker,
            @NonNull LorlevikOpenMeasurement.Callback callback) {
        // Default adapter: forwards to the OMID static API, a StringResourceLoader,
        // VastVerificationParser and a native session context.
        this(
                new OmidAdapter() {
                    @Override
                    public boolean isActive() {
                        return Omid.isActive();
                    }

                    @Override
                    public void activate(@NonNull Context context) {
                        Omid.activate(context);
                    }

                    @NonNull
                    @Override
                    public StringResourceLoader createScriptSession(
                            @NonNull Context context,
                            @RawRes int resId,
                            @NonNull StringResourceLoader.ResultCallback callback) {
                        return new StringResourceLoader(context, resId, callback);
                    }

                    @NonNull
                    @Override
                    public List<AdVerification> parseVerifications(@NonNull VastAd ad) {
                        return new VastVerificationParser(ad).getVerifications();
                    }

                    @NonNull
                    @Override
                    public AdSessionContext createSessionContext(
                            @NonNull Partner partner,
                            @NonNull String omidJsContent,
                            @NonNull List<VerificationScriptResource> verificationScriptResources) {
                        return AdSessionContext.createNativeAdSessionContext(partner, omidJsContent, verificationScriptResources,
                                null, null);
                    }
                },
                context,
                eventTracker,
                Partner.createPartner("Fluctjp", "8.10.2"),
                callback
        );
    }

    public void initialize() {
        // Already active with the script loaded: success is reported without reactivating or
        // reloading.
        if (factory.isActive() && omidJsContent != null) {
            callback.onInitializeResult(null);
            return;
        }

        try {
            // An IllegalArgumentException from activation is wrapped and reported through the
            // callback instead of propagating to the caller.
            factory.activate(context);
        } catch (IllegalArgumentException e) {
            callback.onInitializeResult(new IllegalArgumentException(e));
            return;
        }

        // activate can return without OMID becoming active; that case is reported as a failure
        // too.
        if (!factory.isActive()) {
            callback.onInitializeResult(new IllegalStateException("Activation failed."));
            return;
        }

        // The outcome arrives through this callback; on success the script text is stored, so
        // later initialize calls take the fast path and createSession can proceed.
        StringResourceLoader loader = factory.createScriptSession(context, R.raw.fluctsdk_omsdk_v1_1_3_19, new StringResourceLoader.ResultCallback() {
            @Override
            public void onResult(@NonNull StringResourceLoader.LoadResult result) {
                if (result instanceof StringResourceLoader.LoadResult.LoadError) {
                    callback.onInitializeResult(new IllegalStateException(((StringResourceLoader.LoadResult.LoadError) result).throwable));
                } else {
                    omidJsContent = ((StringResourceLoader.LoadResult.LoadSuccess) result).value;
                    callback.onInitializeResult(null);
                }
            }
        });
        loader.load();
    }

    @VisibleForTesting
    public OmidSessionManager(@NonNull OmidAdapter factory,
                       @NonNull Context context,
                       @NonNull AdEventTracker eventTracker,
                       @NonNull Partner partner,
                       @NonNull LorlevikOpenMeasurement.Callback callback) {
        this.factory = factory;
        this.context = context;
        this.eventTracker = eventTracker;
        this.partner = partner;
        this.callback = callback;
    }

    /**
     * Create an {@link LorlevikOpenMeasurement.NativeAdSession}.
     * If the number of usable vendors is zero, create nothing and return {@code null}.
     */
    @Nullable
    public LorlevikOpenMeasurement.NativeAdSession createSession(@NonNull VastAd ad) {
        List<AdVerification> verifications = factory.parseVerifications(ad);

        // Returning before the initialization check means an ad without usable verification
        // extensions yields null even when OMID was never initialized.
        if (verifications.size() < 1) {
            return null;
        }

        // Vendors exist but OMID is inactive or the script is missing: initialize has not
        // completed successfully.
        if (!factory.isActive() || omidJsContent == null) {
            throw new IllegalStateException("Not initialized.");
        }

        List<VerificationScriptResource> resources = new ArrayList<>();
        List<String> notExecutedEvents = new ArrayList<>();

        for (int i = 0; i < verifications.size(); i++) {
            AdVerification verification = verifications.get(i);
            // A vendor with any error reason never enters the session; its not-executed URLs are
            // sent immediately, with the basic macros and the first error reason merged into the
            // parameters.
            if (verification.hasErrorReasons()) {
                MacroKeyValue params = new MacroKeyValue();
                MacroKeyValue.mergeBasic(params);
                MacroKeyValue.mergeAdVerification(params, verification.getErrorReason());
                eventTracker.sendTrackingEvents(verification.getNotExecutedEvents(), params);
                continue;
            }

            try {
                resources.add(verification.createDefaultResource());
            } catch (IllegalArgumentException e) {
                // A vendor without a single script or with several parameter blocks is left
                // out; the others still get the session.
                continue;
            }
            // Only vendors whose resource was built contribute URLs; these are handed to the
            // session rather than sent now.
            notExecutedEvents.addAll(verification.getNotExecutedEvents());
        }

        // The resource list can be empty when every vendor was reported or skipped; a session is
        // still created in that case.
        return new LorlevikOpenMeasurement.NativeAdSession(
                factory.createSessionContext(partner, omidJsContent, resources),
                notExecutedEvents
        );
    }

    /**
     * Every OMID SDK, resource-loading and parsing dependency used by OmidSessionManager, so tests
     * can replace them.
     */
    @VisibleForTesting
    public interface OmidAdapter {
        boolean isActive();

        void activate(@NonNull Context context);

        @NonNull
        StringResourceLoader createScriptSession(
                @NonNull Context context,
                @RawRes int resId,
                @NonNull StringResourceLoader.ResultCallback callback
        );

        @NonNull
        List<AdVerification> parseVerifications(@NonNull VastAd ad);

        @NonNull
        AdSessionContext createSessionContext(
                @NonNull Partner partner,
                @NonNull String omidJsContent,
                @NonNull List<VerificationScriptResource> resources);
    }
}
