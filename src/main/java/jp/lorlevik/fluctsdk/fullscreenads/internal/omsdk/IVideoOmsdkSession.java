/*
 * Defines the contract for one Open Measurement session tied to a single video playback. A caller
 * starts it, registers the ad view and any friendly obstructions, forwards load, impression,
 * playback-progress, volume, fullscreen and interaction events, and ends it with finish or
 * finishWithLoadError. The nested State hierarchy models the lifecycle ReadyToStart, Started and
 * Destroyed. Started carries every Open Measurement object the event methods need. Both the real
 * and the no-op implementation in this package implement these methods.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.fluctjp.adsession.AdEvents;
import com.iab.omid.library.fluctjp.adsession.AdSession;
import com.iab.omid.library.fluctjp.adsession.ErrorType;
import com.iab.omid.library.fluctjp.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.fluctjp.adsession.media.MediaEvents;

import java.util.List;

import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;

/**
 * {@link VideoOmsdkSessionImpl} の機能要件。
 *
 */
public interface IVideoOmsdkSession {
    interface Callback {
        void onInitializeResult(@Nullable Throwable throwable);
    }

    /**
     * The private constructor means State subclasses can be declared only inside this interface,
     * and ReadyToStart, Started and Destroyed are the ones declared here.
     */
    abstract class State {
        private State() {
        }

        public static class ReadyToStart extends State {
        }

        /**
         * Holds the objects built when a session starts; the real implementation reads these
         * fields for each event and throws unless the current state is this one.
         */
        public static class Started extends State {
            @NonNull
            public final AdSession omAdSession;
            @NonNull
            public final List<String> verificationNotExecutedEvents;
            @NonNull
            public final AdEvents omAdEvents;
            @NonNull
            public final MediaEvents omMediaEvents;

            /**
             * The duration is reported to MediaEvents.start, and the skip offset is used only when
             * notifyLoaded is told the ad is skippable.
             */
            public final float videoDuration;
            public final float videoSkippableOffset;

            public Started(@NonNull AdSession omAdSession,
                           @NonNull List<String> verificationNotExecutedEvents,
                           @NonNull AdEvents omAdEvents,
                           @NonNull MediaEvents omMediaEvents,
                           float videoDuration,
                           float videoSkippableOffset) {
                this.omAdSession = omAdSession;
                this.verificationNotExecutedEvents = verificationNotExecutedEvents;
                this.omAdEvents = omAdEvents;
                this.omMediaEvents = omMediaEvents;
                this.videoDuration = videoDuration;
                this.videoSkippableOffset = videoSkippableOffset;
            }
        }

        public static class Destroyed extends State {
        }
    }

    void start();

    void registerAdView(@NonNull View adView);

    void addFriendlyObstruction(
            @NonNull View view,
            @NonNull FriendlyObstructionPurpose purpose
    );

    void finish();

    /**
     * Reports the resource-load verification failure first and then finishes, so afterwards the
     * session accepts no more events.
     */
    void finishWithLoadError();

    void raiseError(@NonNull ErrorType errorType, @NonNull String message);

    void raiseError(@NonNull ErrorType errorType, @NonNull ErrorContainer errorContainer);

    void notifyImpressionOccurred();

    /**
     * The flag selects whether the loaded event carries the skip offset held in the Started state.
     */
    void notifyLoaded(boolean isSkippable);

    void notifyPlayerStarted(float volume);

    void notifyPlayerFirstQuartile();

    void notifyPlayerMidpoint();

    void notifyPlayerThirdQuartile();

    void notifyPlayerComplete();

    void notifyPlayerPauseByUserInteraction();

    void notifyPlayerResumeByUserInteraction();

    void notifyPlayerExitFullscreen();

    void notifyPlayerEnterFullscreen();

    void notifyPlayerMute();

    void notifyPlayerUnmute();

    void notifyPlayerSkipped();

    void notifyClickthroughInteraction();
}
