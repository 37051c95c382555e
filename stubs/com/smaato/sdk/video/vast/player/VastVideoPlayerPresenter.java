/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.player;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public class VastVideoPlayerPresenter {
    public final VastVideoPlayerModel model;
    public final VastElementPresenter companion;
    public final VastElementPresenter icon;
    public final d_2 player;
    public final StateMachine<a_2, b_2> stateMachine;

    public VastVideoPlayerPresenter(Logger logger, VastVideoPlayerModel model, VastElementPresenter companion,
                                    VastElementPresenter icon, d_2 player, StateMachine<a_2, b_2> stateMachine) {
        this.model = model;
        this.companion = companion;
        this.icon = icon;
        this.player = player;
        this.stateMachine = stateMachine;
    }
}
