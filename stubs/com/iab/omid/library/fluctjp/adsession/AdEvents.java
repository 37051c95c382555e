/*
 * Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.fluctjp), which no
 * registry serves: only the members the project calls. It measures nothing; sessions and events
 * keep their state so callers see a consistent session.
 */
package com.iab.omid.library.fluctjp.adsession;

import com.iab.omid.library.fluctjp.adsession.media.VastProperties;

public final class AdEvents {
    public final AdSession session;
    public boolean impressionOccurred;
    public VastProperties loadedProperties;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    /**
     * Always builds new events; the OM SDK refuses a second AdEvents for the same session.
     */
    public static AdEvents createAdEvents(AdSession session) {
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        if (!session.started) throw new IllegalStateException("AdSession is not started");
        impressionOccurred = true;
    }

    public void loaded(VastProperties properties) {
        loadedProperties = properties;
    }
}
