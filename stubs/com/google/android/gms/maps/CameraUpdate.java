/*
 * Stand-in for Google Maps (play-services-maps), whose map host, Google Play services, these
 * machines lack: only the members the project calls. Nothing is drawn; the map object keeps its
 * camera and calls back as a map does (ready, loaded, camera idle after a move).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    /** Null keeps the current zoom. */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
