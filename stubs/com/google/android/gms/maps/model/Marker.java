/*
 * Stand-in for Google Maps (play-services-maps), whose map host, Google Play services, these
 * machines lack: only the members the project calls. No tiles are drawn; the map object keeps its
 * camera and markers, and calls back as a map does (ready, loaded, camera idle after a move).
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable removal;
    private Object tag;

    /** Made by GoogleMap.addMarker, with what takes it off that map. */
    public Marker(MarkerOptions options, Runnable removal) {
        this.options = options;
        this.removal = removal;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setAnchor(float u, float v) {
    }

    public void remove() {
        removal.run();
    }
}
