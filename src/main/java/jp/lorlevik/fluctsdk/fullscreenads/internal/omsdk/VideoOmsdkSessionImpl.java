/*
 * Drives a real Open Measurement ad session for one video playback. start builds the configuration
 * and AdSession through IDependencies, then wraps the session, its AdEvents and MediaEvents, and
 * the creative's duration and skip offset in a State.Started before it starts the AdSession. Every
 * later event, view and error method looks up that Started state and throws IllegalStateException
 * if the session has not started or has already been finished. finish closes the AdSession and
 * moves to Destroyed, after which finish is the only method that still runs without throwing. The
 * default constructor wires IDependencies to the library's static factories, and tests pass their
 * own.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.fluctjp.adsession.AdEvents;
import com.iab.omid.library.fluctjp.adsession.AdSession;
import com.iab.omid.library.fluctjp.adsession.AdSessionConfiguration;
import com.iab.omid.library.fluctjp.adsession.AdSessionContext;
import com.iab.omid.library.fluctjp.adsession.CreativeType;
import com.iab.omid.library.fluctjp.adsession.ErrorType;
import com.iab.omid.library.fluctjp.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.fluctjp.adsession.ImpressionType;
import com.iab.omid.library.fluctjp.adsession.Owner;
import com.iab.omid.library.fluctjp.adsession.media.InteractionType;
import com.iab.omid.library.fluctjp.adsession.media.MediaEvents;
import com.iab.omid.library.fluctjp.adsession.media.PlayerState;
import com.iab.omid.library.fluctjp.adsession.media.Position;
import com.iab.omid.library.fluctjp.adsession.media.VastProperties;

import java.util.Locale;

import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;
import jp.lorlevik.fluctsdk.shared.omsdk.LorlevikOpenMeasurement;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

/**
 * 1回の動画再生、またはVASTの1回の表示ごとの {@link AdSession} の操作、責務を持つ。
 *
 */
public class VideoOmsdkSessionImpl implements IVideoOmsdkSession {
    private static final String TAG = "VideoOmsdkSession";

    @NonNull
    private final VastAd vastAd;
    @NonNull
    private final AdEventTracker tracker;
    @NonNull
    private final LogWriter log;
    /**
     * Supplies the AdSessionContext used in start and the verification-not-executed events
     * captured into the Started state.
     */
    @NonNull
    private final LorlevikOpenMeasurement.NativeAdSession lorlevikSession;
    /**
     * Factory for every Open Measurement object this class creates, so tests can substitute fakes.
     */
    @NonNull
    private final IDependencies deps;

    /**
     * Public only for tests; in normal use it moves from ReadyToStart to Started in start and to
     * Destroyed in finish.
     */
    @NonNull
    @VisibleForTesting
    public State state = new State.ReadyToStart();

    /**
     * Initializes with default values.
     */
    public VideoOmsdkSessionImpl(@NonNull VastAd vastAd,
                                 @NonNull LorlevikOpenMeasurement.NativeAdSession lorlevikSession,
                                 @NonNull LogWriter log,
                                 @NonNull AdEventTracker tracker) {
        // Delegates with an IDependencies whose methods each forward to the matching static
        // factory of the library.
        this(
                vastAd,
                lorlevikSession,
                log,
                tracker,
                new IDependencies() {
                    @Override
                    public AdSessionConfiguration createAdConfig(
                            @NonNull CreativeType creativeType,
                            @NonNull ImpressionType impressionType,
                            @NonNull Owner impressionOwner,
                            @NonNull Owner videoEventsOwner,
                            boolean isolateVerificationScripts) {
                        return AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, impressionOwner, videoEventsOwner, isolateVerificationScripts);
                    }

                    @Override
                    public AdEvents createAdEvents(@NonNull AdSession adSession) {
                        return AdEvents.createAdEvents(adSession);
                    }

                    @Override
                    public MediaEvents createMediaEvents(@NonNull AdSession adSession) {
                        return MediaEvents.createMediaEvents(adSession);
                    }

                    @Override
                    public AdSession createAdSession(@NonNull AdSessionConfiguration configuration, @NonNull AdSessionContext context) {
                        return AdSession.createAdSession(configuration, context);
                    }

                    @Override
                    public VastProperties createVastPropsNonSkippable(boolean autoPlay, @NonNull Position position) {
                        return VastProperties.createVastPropertiesForNonSkippableMedia(autoPlay, position);
                    }

                    @Override
                    public VastProperties createVastPropsSkippable(float skipOffset, boolean autoPlay, @NonNull Position position) {
                        return VastProperties.createVastPropertiesForSkippableMedia(skipOffset, autoPlay, position);
                    }
                }
        );
    }

    /**
     * Only stores its arguments, so no Open Measurement object exists until start is called.
     */
    @VisibleForTesting
    public VideoOmsdkSessionImpl(@NonNull VastAd vastAd,
                                 @NonNull LorlevikOpenMeasurement.NativeAdSession lorlevikSession,
                                 @NonNull LogWriter log,
                                 @NonNull AdEventTracker tracker,
                                 @NonNull IDependencies dependencies) {
        this.vastAd = vastAd;
        this.lorlevikSession = lorlevikSession;
        this.log = log;
        this.tracker = tracker;
        this.deps = dependencies;
    }

    /**
     * Guard shared by every event, view and error method. It returns the Started state or throws,
     * so calls made before start or after finish fail immediately.
     */
    @NonNull
    private State.Started getStartedStateOrThrow() {
        if (!(state instanceof State.Started)) {
            throw new IllegalStateException("Session not started.");
        }

        return (State.Started) state;
    }

    /**
     * Test entry point that builds AdEvents and MediaEvents from the given factories and then
     * delegates to the private overload.
     */
    @VisibleForTesting
    public static State.Started newStarted(@NonNull AdSession newAdSession,
                                           @NonNull LorlevikOpenMeasurement.NativeAdSession lorlevikSession,
                                           @NonNull IDependencies dependencies,
                                           float videoDuration,
                                           float videoSkippableOffset) {
        return newStarted(
                newAdSession,
                lorlevikSession,
                dependencies.createAdEvents(newAdSession),
                dependencies.createMediaEvents(newAdSession),
                videoDuration,
                videoSkippableOffset
        );
    }

    @Override
    public void addFriendlyObstruction(@NonNull View view,
                                       @NonNull FriendlyObstructionPurpose purpose) {
        // The third argument, the detailed reason, is passed as null.
        getStartedStateOrThrow().omAdSession.addFriendlyObstruction(view, purpose, null);
    }

    /**
     * Accepts any state: a Started session has its AdSession finished, and any other state only
     * logs before being set to Destroyed.
     */
    @Override
    public void finish() {
        try {
            if (state instanceof State.Started) {
                log.debug(TAG, "Finishing session...");
                ((State.Started) state).omAdSession.finish();
            } else {
                log.debug(TAG, "Session already finished.");
            }
        } finally {
            state = new State.Destroyed();
        }
    }

    /**
     * getStartedStateOrThrow runs before finish. If the session is not Started, this method
     * throws, nothing is sent, and the state is left unchanged.
     */
    @Override
    public void finishWithLoadError() {
        log.debug(TAG, "Finish w/ ERROR_DURING_RESOURCE_LOAD.");
        MacroKeyValue macroKeyValue = new MacroKeyValue();
        // Both merges write into the same macro map, and the tracker applies that map to every
        // verification-not-executed event it sends.
        MacroKeyValue.mergeBasic(macroKeyValue);
        MacroKeyValue.mergeAdVerification(macroKeyValue, AdVerificationErrorReason.ERROR_DURING_RESOURCE_LOAD);
        tracker.sendTrackingEvents(getStartedStateOrThrow().verificationNotExecutedEvents, macroKeyValue);
        finish();
    }

    @Override
    public void notifyClickthroughInteraction() {
        log.debug(TAG, "notifyClickthroughInteraction");
        // Clicks go out as a MediaEvents user interaction, not through AdEvents.
        getStartedStateOrThrow().omMediaEvents.adUserInteraction(InteractionType.CLICK);
    }

    @Override
    public void notifyImpressionOccurred() {
        log.debug(TAG, "notifyImpressionOccurred");
        // Impressions go through AdEvents, whereas playback progress goes through MediaEvents.
        getStartedStateOrThrow().omAdEvents.impressionOccurred();
    }

    @Override
    public void notifyLoaded(boolean isSkippable) {
        // The skip offset comes from the Started state set in start. Both branches describe the
        // media as autoplaying in a standalone position.
        final State.Started s = getStartedStateOrThrow();
        notifyLoaded(
                isSkippable
                        ? deps.createVastPropsSkippable(s.videoSkippableOffset, true, Position.STANDALONE)
                        : deps.createVastPropsNonSkippable(true, Position.STANDALONE)
        );
    }

    @Override
    public void notifyPlayerComplete() {
        log.debug(TAG, "notifyPlayerComplete");
        getStartedStateOrThrow().omMediaEvents.complete();
    }

    @Override
    public void notifyPlayerEnterFullscreen() {
        log.debug(TAG, "notifyPlayerEnterFullscreen");
        final MediaEvents m = getStartedStateOrThrow().omMediaEvents;
        // Entering fullscreen emits two state changes in this order, EXPANDED then FULLSCREEN.
        m.playerStateChange(PlayerState.EXPANDED);
        m.playerStateChange(PlayerState.FULLSCREEN);
    }

    @Override
    public void notifyPlayerExitFullscreen() {
        log.debug(TAG, "notifyPlayerExitFullscreen");
        final MediaEvents m = getStartedStateOrThrow().omMediaEvents;
        // Leaving fullscreen emits NORMAL then COLLAPSED, in this order.
        m.playerStateChange(PlayerState.NORMAL);
        m.playerStateChange(PlayerState.COLLAPSED);
    }

    @Override
    public void notifyPlayerFirstQuartile() {
        log.debug(TAG, "notifyPlayerFirstQuartile");
        getStartedStateOrThrow().omMediaEvents.firstQuartile();
    }

    @Override
    public void notifyPlayerMidpoint() {
        log.debug(TAG, "notifyPlayerMidpoint");
        getStartedStateOrThrow().omMediaEvents.midpoint();
    }

    @Override
    public void notifyPlayerMute() {
        log.debug(TAG, "notifyPlayerMute");
        // Mute is reported as volume 0 and unmute as volume 1, regardless of the player's actual
        // volume.
        getStartedStateOrThrow().omMediaEvents.volumeChange(0f);
    }

    @Override
    public void notifyPlayerPauseByUserInteraction() {
        log.debug(TAG, "notifyPlayerPauseByUserInteraction");
        getStartedStateOrThrow().omMediaEvents.pause();
    }

    @Override
    public void notifyPlayerResumeByUserInteraction() {
        log.debug(TAG, "notifyPlayerResumeByUserInteraction");
        getStartedStateOrThrow().omMediaEvents.resume();
    }

    @Override
    public void notifyPlayerSkipped() {
        log.debug(TAG, "notifyPlayerSkipped");
        getStartedStateOrThrow().omMediaEvents.skipped();
    }

    @Override
    public void notifyPlayerStarted(float volume) {
        log.debug(TAG, "notifyPlayerStarted");
        final State.Started s = getStartedStateOrThrow();
        // Pairs the duration captured at start with the volume supplied by the caller.
        s.omMediaEvents.start(s.videoDuration, volume);
    }

    @Override
    public void notifyPlayerThirdQuartile() {
        log.debug(TAG, "notifyPlayerThirdQuartile");
        getStartedStateOrThrow().omMediaEvents.thirdQuartile();
    }

    @Override
    public void notifyPlayerUnmute() {
        log.debug(TAG, "notifyPlayerUnmute");
        getStartedStateOrThrow().omMediaEvents.volumeChange(1f);
    }

    @Override
    public void raiseError(@NonNull ErrorType errorType, @NonNull String errorMsg) {
        log.debug(TAG, "Error raised.");
        // Passes the type and message straight to AdSession.error, and the session stays Started
        // so further events are still accepted.
        getStartedStateOrThrow().omAdSession.error(errorType, errorMsg);
    }

    @Override
    public void registerAdView(@NonNull View adView) {
        getStartedStateOrThrow().omAdSession.registerAdView(adView);
    }

    @Override
    public void start() {
        // Only a fresh session may start, and a Started or Destroyed one throws, so each instance
        // serves a single playback.
        if (!(state instanceof State.ReadyToStart)) {
            throw new IllegalStateException("Already started.");
        }

        // Configures a video creative whose impression counts from the beginning of rendering,
        // with impressions and video events both owned natively and verification scripts not
        // isolated.
        final AdSessionConfiguration adConfig = deps.createAdConfig(
                CreativeType.VIDEO,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NATIVE,
                false
        );
        final AdSession newAdSession = deps.createAdSession(adConfig, lorlevikSession.getAdSessionContext());
        // The state becomes Started before AdSession.start is called, so a second start throws
        // even if that call fails. Duration and skip offset pass through intValue, which drops any
        // fraction; for example, a duration of 15.8 is stored as 15.0.
        state = newStarted(
                newAdSession,
                lorlevikSession,
                deps.createAdEvents(newAdSession),
                deps.createMediaEvents(newAdSession),
                vastAd.creative.linear.duration.intValue(),
                vastAd.creative.linear.skipoffset.intValue()
        );
        newAdSession.start();
    }

    /**
     * Each method mirrors one static factory of the Open Measurement library, letting tests
     * replace them.
     */
    @VisibleForTesting
    public interface IDependencies {
        AdSessionConfiguration createAdConfig(
                @NonNull CreativeType creativeType,
                @NonNull ImpressionType impressionType,
                @NonNull Owner impressionOwner,
                @NonNull Owner videoEventsOwner,
                boolean isolateVerificationScripts
        );

        AdEvents createAdEvents(@NonNull AdSession adSession);

        MediaEvents createMediaEvents(@NonNull AdSession adSession);

        AdSession createAdSession(
                @NonNull AdSessionConfiguration configuration,
                @NonNull AdSessionContext context
        );

        VastProperties createVastPropsSkippable(
                float skipOffset,
                boolean autoPlay,
                @NonNull Position position
        );

        VastProperties createVastPropsNonSkippable(boolean autoPlay, Position position);
    }

    /**
     * Builds code, colon and message under Locale.ROOT, so that an error code of 303 with the
     * message No ads gives 303: No ads. It then calls the String overload and therefore has the
     * same Started requirement.
     */
    @Override
    public void raiseError(@NonNull ErrorType errorType, @NonNull ErrorContainer errorContainer) {
        // ErrorContainer を String に変換して AdSession#error を呼ぶ
        raiseError(errorType, String.format(Locale.ROOT, "%d: %s", errorContainer.errorCode.value, errorContainer.message));
    }

    /**
     * Reads the verification-not-executed events from the native session once, at start, and
     * stores them in the new Started state.
     */
    private static State.Started newStarted(@NonNull AdSession newAdSession,
                                            @NonNull LorlevikOpenMeasurement.NativeAdSession lorlevikSession,
                                            @NonNull AdEvents newAdEvents,
                                            @NonNull MediaEvents newMediaEvents,
                                            float videoDuration,
                                            float videoSkippableOffset) {
        return new State.Started(
                newAdSession,
                lorlevikSession.getVerificationNotExecutedEvents(),
                newAdEvents,
                newMediaEvents,
                videoDuration,
                videoSkippableOffset
        );
    }

    /**
     * Receives the VastProperties chosen by the public notifyLoaded and reports them as the loaded
     * event.
     */
    private void notifyLoaded(@NonNull VastProperties vastProperties) {
        log.debug(TAG, "notifyLoaded");
        getStartedStateOrThrow().omAdEvents.loaded(vastProperties);
    }
}
