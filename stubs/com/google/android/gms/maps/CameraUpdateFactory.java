/*
 * Stand-in for Google Maps (play-services-maps), whose map host, Google Play services, these
 * machines lack: only the members the project calls. Nothing is drawn; the map object keeps its
 * camera and calls back as a map does (ready, loaded, camera idle after a move).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }
}
