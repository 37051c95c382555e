/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.player;

import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.vast.model.VastScenario;

public class VastVideoPlayerStateMachineFactory {
    public StateMachine<a_2, b_2> create(VastScenario scenario) {
        return new StateMachine<a_2, b_2>(b_2.IDLE)
                .addTransition(a_2.PLAY, b_2.IDLE, b_2.PLAYING)
                .addTransition(a_2.PAUSE, b_2.PLAYING, b_2.PAUSED)
                .addTransition(a_2.PLAY, b_2.PAUSED, b_2.PLAYING)
                .addTransition(a_2.COMPLETE, b_2.PLAYING, b_2.COMPLETED)
                .addTransition(a_2.CLOSE, b_2.COMPLETED, b_2.CLOSED)
                .addTransition(a_2.ERROR, b_2.PLAYING, b_2.CLOSED);
    }
}
