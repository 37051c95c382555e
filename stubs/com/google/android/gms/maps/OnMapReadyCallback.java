/*
 * Stand-in for Google Maps (play-services-maps), whose map host, Google Play services, these
 * machines lack: only the members the project calls. Nothing is drawn; the map object keeps its
 * camera and calls back as a map does (ready, loaded, camera idle after a move).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
