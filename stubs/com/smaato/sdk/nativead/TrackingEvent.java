/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.nativead;

/** A beacon the ad fires on an event. */
public final class TrackingEvent {
    public enum TrackingEventType { IMPRESSION, VIEWABLE_MRC_50, VIEWABLE_MRC_100, VIEWABLE_VIDEO_50 }

    private final TrackingEventType type;
    private final String beacon;

    public TrackingEvent(TrackingEventType type, String beacon) {
        this.type = type;
        this.beacon = beacon;
    }

    public TrackingEventType type() { return type; }

    public String beacon() { return beacon; }
}
