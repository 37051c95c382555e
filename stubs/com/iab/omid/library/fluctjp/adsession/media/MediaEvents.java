/*
 * Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.fluctjp), which no
 * registry serves: only the members the project calls. It measures nothing; sessions and events
 * keep their state so callers see a consistent session.
 */
package com.iab.omid.library.fluctjp.adsession.media;

import com.iab.omid.library.fluctjp.adsession.AdSession;

import java.util.ArrayList;
import java.util.List;

/** The media events of a session, in the order they were reported. */
public final class MediaEvents {
    public final AdSession session;
    public final List<String> events = new ArrayList<String>();

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        return new MediaEvents(session);
    }

    public void start(float duration, float volume) {
        // Only the duration is checked here, unlike the Open Measurement SDK, which also throws
        // IllegalArgumentException for a volume below 0 or above 1, both here and in volumeChange.
        if (duration <= 0) throw new IllegalArgumentException("Invalid Media duration");
        events.add("start");
    }

    public void firstQuartile() { events.add("firstQuartile"); }

    public void midpoint() { events.add("midpoint"); }

    public void thirdQuartile() { events.add("thirdQuartile"); }

    public void complete() { events.add("complete"); }

    public void pause() { events.add("pause"); }

    public void resume() { events.add("resume"); }

    public void skipped() { events.add("skipped"); }

    public void volumeChange(float volume) { events.add("volumeChange"); }

    public void playerStateChange(PlayerState state) { events.add("playerStateChange:" + state); }

    public void adUserInteraction(InteractionType type) { events.add("adUserInteraction:" + type); }
}
