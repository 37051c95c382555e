/*
 * Implements every session method with an empty body, so a player can run the full lifecycle and
 * event sequence unchanged when measurement is off or no native session exists. Unlike
 * VideoOmsdkSessionImpl it keeps no state, so call order never causes an exception, and start and
 * finish may each be called any number of times.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk;

import android.view.View;

import androidx.annotation.NonNull;

import com.iab.omid.library.fluctjp.adsession.ErrorType;
import com.iab.omid.library.fluctjp.adsession.FriendlyObstructionPurpose;

import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;

/**
 * {@link IVideoOmsdkSession} のOMセッションを利用しない場合の何もしない共通実装。
 *
 */
public class VideoOmsdkSession_NoOp implements IVideoOmsdkSession {
    @Override
    public void start() {
    }

    @Override
    public void registerAdView(@NonNull View adView) {
    }

    @Override
    public void addFriendlyObstruction(@NonNull View view,
                                       @NonNull FriendlyObstructionPurpose purpose) {
    }

    /**
     * Nothing changes state here, so event calls made after finish still do nothing instead of
     * throwing.
     */
    @Override
    public void finish() {
    }

    /**
     * In this mode no verification tracking events are sent for a load error.
     */
    @Override
    public void finishWithLoadError() {
    }

    @Override
    public void raiseError(@NonNull ErrorType errorType, @NonNull String errorMsg) {
    }

    @Override
    public void notifyImpressionOccurred() {
    }

    @Override
    public void notifyLoaded(boolean skippable) {
    }

    @Override
    public void notifyPlayerStarted(float volume) {
    }

    @Override
    public void notifyPlayerFirstQuartile() {
    }

    @Override
    public void notifyPlayerMidpoint() {
    }

    @Override
    public void notifyPlayerThirdQuartile() {
    }

    @Override
    public void notifyPlayerComplete() {
    }

    @Override
    public void notifyPlayerPauseByUserInteraction() {
    }

    @Override
    public void notifyPlayerResumeByUserInteraction() {
    }

    @Override
    public void notifyPlayerExitFullscreen() {
    }

    @Override
    public void notifyPlayerEnterFullscreen() {
    }

    @Override
    public void notifyPlayerMute() {
    }

    @Override
    public void notifyPlayerUnmute() {
    }

    @Override
    public void notifyPlayerSkipped() {
    }

    @Override
    public void notifyClickthroughInteraction() {
    }

    /**
     * The ErrorContainer is ignored and never formatted into a message.
     */
    @Override
    public void raiseError(@NonNull ErrorType errorType, @NonNull ErrorContainer errorContainer) {
    }
}
