/*
 * Stand-in for Google Maps (play-services-maps), whose map host, Google Play services, these
 * machines lack: only the members the project calls. Nothing is drawn; the map object keeps its
 * camera and calls back as a map does (ready, loaded, camera idle after a move).
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    public void onResume() {
    }

    public void onDestroy() {
        map = null;
    }

    /** The map is handed over on the main thread once this view was created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map != null) callback.onMapReady(map);
        });
    }
}
