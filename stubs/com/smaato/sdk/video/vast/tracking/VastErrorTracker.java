/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.tracking;

import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

import java.util.ArrayList;
import java.util.List;

/** Keeps the VAST error codes reported; no tracking URL is called here. */
public class VastErrorTracker {
    public final List<Integer> errorCodes = new ArrayList<Integer>();

    /**
     * Only records the code; Smaato calls the VAST error URLs.
     */
    public void track(PlayerState state) {
        errorCodes.add(state.errorCode);
    }
}
