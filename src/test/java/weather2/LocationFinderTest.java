/*
 * Grants both location permissions, enables only the GPS provider in the shadow LocationManager,
 * asks LocationFinder for a location and feeds it one GPS fix. The listener writes each callback
 * into answers, so a failure or a second report would show up as an extra entry.
 */
package weather2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import weather.listener.LocationCallback2;

/** With only GPS on, a location update is asked of GPS alone and the first fix is the one answer. */
@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {

    @Test
    public void onlyTheEnabledProviderAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        List<String> answers = new ArrayList<>();
        LocationFinder finder = new LocationFinder(app);
        finder.listener = new LocationCallback2() {
            @Override
            public void onSuccess(double latitude, double longitude) {
                answers.add("at " + latitude + "," + longitude);
            }

            @Override
            public void onFailure() {
                answers.add("failed");
            }
        };
        finder.getLocation(true);
        // Runs the queued work so the update request is registered before the fix is simulated; a
        // fix delivered earlier would reach no listener.
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.1631);
        fix.setLongitude(129.1635);
        shadowOf(locations).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        // String concatenation prints the doubles as 35.1631 and 129.1635. A single entry means
        // onFailure was never called and the fix was reported once.
        assertEquals(List.of("at 35.1631,129.1635"), answers);
    }
}
