/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.player;

import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;
import com.smaato.sdk.video.vast.model.VastMediaFileScenario;

/** The video player presenter: the player and its helpers for one media file. */
public class d_2 {
    public final VideoPlayer videoPlayer;
    public final VastMediaFileScenario scenario;
    public final VideoViewResizeManager resizeManager;
    public final SkipButtonVisibilityManager skipButtonVisibilityManager;
    public final VisibilityTrackerCreator visibilityTrackerCreator;
    public final RepeatableActionFactory repeatableActionFactory;

    public d_2(VideoPlayer videoPlayer, VastMediaFileScenario scenario, VideoViewResizeManager resizeManager,
               SkipButtonVisibilityManager skipButtonVisibilityManager, VisibilityTrackerCreator visibilityTrackerCreator,
               RepeatableActionFactory repeatableActionFactory) {
        this.videoPlayer = videoPlayer;
        this.scenario = scenario;
        this.resizeManager = resizeManager;
        this.skipButtonVisibilityManager = skipButtonVisibilityManager;
        this.visibilityTrackerCreator = visibilityTrackerCreator;
        this.repeatableActionFactory = repeatableActionFactory;
    }
}
