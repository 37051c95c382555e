/*
 * A thin facade: the constructor builds one OmidSessionManager from the context, tracker and
 * callback, and both public methods delegate to it. The callback receives the outcome of
 * initialization as a Throwable or null. A created session comes back as a NativeAdSession, which
 * bundles the OMID context with the tracking URLs to call for verifications that did not run.
 */
package jp.lorlevik.fluctsdk.shared.omsdk;

import android.content.Context;

import androidx.annotation.Nullable;

import com.iab.omid.library.fluctjp.adsession.AdSessionContext;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.internal.omsdk.OmidSessionManager;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

/**
 * The SDK's entry to Open Measurement; the work is OmidSessionManager's.
 */
public class LorlevikOpenMeasurement {
    public final OmidSessionManager manager;

    public LorlevikOpenMeasurement(Context context, AdEventTracker tracker, Callback callback) {
        manager = new OmidSessionManager(context, tracker, callback);
    }

    /**
     * Delegates straight to the manager; this class keeps no flag of its own, so every call
     * reaches it.
     */
    public void initializeIfNeeded() {
        manager.initialize();
    }

    /**
     * As the annotation states, the result may be null, so callers must check it before using the
     * session.
     */
    @Nullable
    public NativeAdSession createNativeAdSessionContext(VastAd ad) {
        return manager.createSession(ad);
    }

    public interface Callback {
        void onInitializeResult(@Nullable Throwable throwable);
    }

    /**
     * A session's context and the tracking URLs to call for verifications that did not run.
     */
    public static class NativeAdSession {
        public final AdSessionContext adSessionContext;
        public final List<String> verificationNotExecutedEvents;

        public NativeAdSession(AdSessionContext adSessionContext, List<String> verificationNotExecutedEvents) {
            this.adSessionContext = adSessionContext;
            // Copies the list, so later changes to the caller's list do not reach this session;
            // passing null throws here.
            this.verificationNotExecutedEvents = new ArrayList<String>(verificationNotExecutedEvents);
        }

        public AdSessionContext getAdSessionContext() {
            return adSessionContext;
        }

        public List<String> getVerificationNotExecutedEvents() {
            // Returns the internal copy itself, so changes made through the result alter this
            // session's list.
            return verificationNotExecutedEvents;
        }
    }
}
