/*
 * Builds a VastVideoPlayerPresenter asynchronously for a VAST scenario. loadPresenter asks
 * ElreTecLoader for a player for the scenario's media file, and onPlayerLoaded receives the
 * outcome. On success, onPlayerLoaded creates an icon presenter, a companion presenter and a fresh
 * state machine, and combines them with the model and the player into a presenter. A failure from
 * the loader is forwarded unchanged. Error codes are tracked inside ElreTecLoader, so this class
 * does no tracking of its own.
 */
package elretec;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.player.VastVideoPlayerModel;
import com.smaato.sdk.video.vast.player.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.player.VastVideoPlayerStateMachineFactory;
import com.smaato.sdk.video.vast.player.VideoTimings;
import com.smaato.sdk.video.vast.player.a_2;
import com.smaato.sdk.video.vast.player.b_2;
import com.smaato.sdk.video.vast.player.d_2;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.widget.companion.CompanionPresenterFactory;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.icon.IconPresenterFactory;

public class VastPresenterFactory {

    @NonNull
    public final ElreTecLoader playerLoader;
    @NonNull
    public final CompanionPresenterFactory companionPresenterFactory;
    @NonNull
    public final IconPresenterFactory iconPresenterFactory;
    @NonNull
    public final VastVideoPlayerStateMachineFactory stateMachineFactory;

    public VastPresenterFactory(
            @NonNull ElreTecLoader playerLoader,
            @NonNull CompanionPresenterFactory companionPresenterFactory,
            @NonNull IconPresenterFactory iconPresenterFactory,
            @NonNull VisibilityTrackerCreator trackerCreator,
            @NonNull VastVideoPlayerStateMachineFactory stateMachineFactory) {
        this.playerLoader = Objects.requireNonNull(playerLoader);
        this.companionPresenterFactory = Objects.requireNonNull(companionPresenterFactory);
        this.iconPresenterFactory = Objects.requireNonNull(iconPresenterFactory);
        // Checked for null but not stored, because the loader carries its own
        // VisibilityTrackerCreator.
        Objects.requireNonNull(trackerCreator);
        this.stateMachineFactory = Objects.requireNonNull(stateMachineFactory);
    }

    /**
     * Called once by the loader's callback; it in turn calls videoPlayerLoadCallback exactly once.
     */
    private void onPlayerLoaded(Logger logger,
                                SomaApiContext somaApiContext,
                                VastScenario vastScenario,
                                VastVideoPlayerModel model,
                                NonNullConsumer<Either<VastVideoPlayerPresenter, Exception>> videoPlayerLoadCallback,
                                Either<d_2, Exception> playerInstance) {
        Exception exception;
        // Forwarded as-is. The loader has already tracked an error code for this failure, so
        // nothing is tracked again here.
        if ((exception = playerInstance.right()) != null) {
            videoPlayerLoadCallback.accept(Either.right(exception));
            return;
        }

        final d_2 player = Objects.requireNonNull(playerInstance.left());
        // The icon presenter uses only the media file part of the scenario, while the companion
        // presenter receives the whole scenario.
        final VastElementPresenter icon = iconPresenterFactory.create(logger, vastScenario.vastMediaFileScenario, somaApiContext);
        final VastElementPresenter companion = companionPresenterFactory.create(logger, vastScenario, somaApiContext);

        // A new state machine is built for each presenter from the scenario, so presenters do not
        // share state.
        final StateMachine<a_2, b_2> sm = stateMachineFactory
                .create(vastScenario);

        videoPlayerLoadCallback.accept(Either.left(new VastVideoPlayerPresenter(logger, model, companion, icon, player, sm)));
    }

    public final void loadPresenter(@NonNull Logger logger,
                                    @NonNull SomaApiContext somaApiContext,
                                    @NonNull VastScenario vastScenario,
                                    @NonNull VastVideoPlayerModel vastVideoPlayerModel,
                                    @NonNull VastErrorTracker errorTracker,
                                    @NonNull NonNullConsumer<Either<VastVideoPlayerPresenter, Exception>> videoPlayerLoadCallback,
                                    @NonNull VideoTimings videoTimings) {
        // vastScenario, errorTracker and videoTimings are not checked here. vastScenario fails on
        // the next call if null, and the other two are checked when used inside the loader.
        Objects.requireNonNull(logger);
        Objects.requireNonNull(somaApiContext);
        Objects.requireNonNull(vastVideoPlayerModel);
        Objects.requireNonNull(videoPlayerLoadCallback);

        // The lambda carries this call's arguments into onPlayerLoaded, which runs whenever the
        // loader reports a player or an exception.
        playerLoader.createPlayer(
                logger, vastScenario.vastMediaFileScenario,
                errorTracker,
                videoPlayerInstance -> onPlayerLoaded(logger, somaApiContext, vastScenario,
                        vastVideoPlayerModel, videoPlayerLoadCallback, videoPlayerInstance),
                videoTimings);
    }
}
