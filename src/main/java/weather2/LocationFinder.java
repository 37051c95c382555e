/*
 * Gets one latitude/longitude pair for the device and hands it to a registered callback, either
 * from a cached fix or by waiting for a new one. A caller sets the callback through
 * setOnLocationListener and then calls getLocation. getLocation runs a permission check first, and
 * only after the grant does it record which of the GPS and network providers are on. With update
 * true, new fixes reach the shared locationListener, which reports once and then unregisters.
 * Otherwise the cached fixes are read straight away and reported.
 */
package weather2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import weather.listener.LocationCallback2;
import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

/**
 * location finder
 */
public class LocationFinder {

    public final Context context;
    public final LocationManager locationManager;
    public boolean gpsEnabled;
    public boolean networkEnabled;

    public LocationFinder(Context context) {
        this.context = context;
        // The result of this system-service lookup is null-checked later, before any provider
        // query, so a missing manager counts as both providers being off.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The callback is read when a result arrives, not when it is requested, so replacing it during
     * a pending update sends the fix to the new callback.
     */
    public LocationCallback2 listener;
    @SuppressLint("MissingPermission")
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A null fix is reported as failure, and a fix that arrives while no callback is set
            // is dropped.
            if (listener != null) {
                if (location == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(location.getLatitude(), location.getLongitude());
                }
            }
            // This runs whether or not a callback is set, so a request never keeps any provider
            // delivering after its first fix.
            locationManager.removeUpdates(locationListener);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            // A provider switched off while a request is pending ends that request with a failure
            // report.
            listener.onFailure();
        }
    };

    @SuppressLint("MissingPermission")
    public void getLocation(boolean update) {
        PermissionChecker permissionChecker = new PermissionChecker(context);
        // The result arrives through the callback, not as a return value, so a caller must not
        // expect the flags or a result to be set when this call returns.
        permissionChecker.doCheck("GROUP_WEATHER_PERMISSION", new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    // The flags are stored in fields and overwritten on every granted call. They
                    // are never reset on denial, so they hold the values from the last granted
                    // check.
                    gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    networkEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


                    if (!gpsEnabled && !networkEnabled) {
                        // cannot get location
                        listener.onFailure();
                    } else {
                        if (update) {
                            // The enabled providers share one listener (a disabled one would
                            // report failure at once). The first fix removes it from both, so a
                            // single result is delivered.
                            if (gpsEnabled) locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                            if (networkEnabled) locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                        } else {
                            // try the last known GPS location first, then the network one
                            Location net_loc = null;
                            if (gpsEnabled) {
                                // The cached GPS fix is only consulted when GPS is enabled. It is
                                // preferred over the network fix.
                                net_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            }
                            if (net_loc == null) {
                                // get network provider location
                                net_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (net_loc == null) {
                                    // cannot get location - loc data not exist.
                                    listener.onFailure();
                                } else {
                                    listener.onSuccess(net_loc.getLatitude(), net_loc.getLongitude());
                                }
                            } else {
                                listener.onSuccess(net_loc.getLatitude(), net_loc.getLongitude());
                            }
                        }
                    }
                }

            }

            @Override
            public void onPermissionDenied(boolean fromSystem) {
                // Denial is reported the same way whether or not fromSystem is set.
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Must be set before getLocation. With no callback, the permission branch does nothing and
     * fixes are discarded.
     */
    public void setOnLocationListener(LocationCallback2 listener) {
        this.listener = listener;
    }
}
