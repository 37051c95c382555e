/*
 * Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.fluctjp), which no
 * registry serves: only the members the project calls. It measures nothing; sessions and events
 * keep their state so callers see a consistent session.
 */
package com.iab.omid.library.fluctjp.adsession;

import android.view.View;

import com.iab.omid.library.fluctjp.Omid;

import java.util.ArrayList;
import java.util.List;

/** A session's state: started, finished, its ad view and the errors reported. */
public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final List<View> friendlyObstructions = new ArrayList<View>();
    public final List<String> errors = new ArrayList<String>();
    public View adView;
    public boolean started;
    public boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        adView = view;
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        friendlyObstructions.add(view);
    }

    /**
     * Only sets the flag; the OM SDK begins measuring the registered view here.
     */
    public void start() {
        started = true;
    }

    public void finish() {
        finished = true;
    }

    public void error(ErrorType type, String message) {
        // Only recorded in this list; the OM SDK passes errors on to the verification scripts.
        errors.add(type + ": " + message);
    }
}
