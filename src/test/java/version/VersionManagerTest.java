package version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import testsupport.MainLooper;

/** J90: the version server's recent version comes back with its share link, and a newer one counts as a change. */
@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    @Test
    public void recentVersionFromTheServerIsANewerVersion() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.defaultDataDir());
        server.pointAppAtMe();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            AtomicReference<VersionInfo> received = new AtomicReference<>();
            AtomicBoolean changed = new AtomicBoolean();
            VersionManager.getInstance(activity, true).registerOnVersionChangedListener(new VersionManager.OnVersionChangedListener() {
                @Override
                public void onVersionReceivedFromServer(VersionInfo versionInfo) {
                    received.set(versionInfo);
                }

                @Override
                public void onVersionChanged(VersionManager manager) {
                    changed.set(true);
                }
            });
            MainLooper.idleUntil(() -> received.get() != null, 10000, 50);

            assertEquals("http://127.0.0.1/share/bravolor", received.get().mShortURL);
            assertTrue(changed.get());
        } finally {
            server.stop();
        }
    }
}
