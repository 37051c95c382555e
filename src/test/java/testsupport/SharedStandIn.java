/*
 * Keeps one StandInServer in a static field. get starts it once per process, and every helper goes
 * through get, so the app is pointed at the server and the news store reset before each use. The
 * synchronized methods guard that field. Callback-based helpers wait through MainLooper.idleUntil.
 */
package testsupport;

import android.content.Context;

import com.lantatix.fineadscreensdk.config.ConfigManager;

import java.io.IOException;

import app.hub.FontManager;
import app.util.NewsDatabase;
import app.listener.ConfigListener;
import app.util.FontScaleWrapper;

import standin.StandInServer;

/**
 * One stand-in server for the tests whose clients keep their server address for the whole run
 * (Retrofit clients built once per process); pointed at again on every call, since other tests
 * start, point at and stop their own. The hub's news store, kept for the process, starts empty
 * on every call, as in a new process. Retrofit answers on the main thread on a device; it decides
 * that from the VM's name when its Platform class loads, so that class is loaded here as on a
 * device.
 */
public final class SharedStandIn {
    private static StandInServer server;

    private SharedStandIn() {
    }

    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            // The VM name is changed only around loading retrofit2.Platform and restored in
            // finally, so later readers of java.vm.name see the real value.
            String vmName = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vmName);
            }
            server = StandInServer.start(StandInServer.defaultDataDir());
        }
        server.pointAppAtMe();
        NewsDatabase.instance = null;
        return server;
    }

    /** A check that may throw. */
    public interface Check {
        void run() throws Exception;
    }

    /** Runs the check with the shared server down, as when the network fails, then brings it back where the clients point. */
    public static synchronized void whileDown(Check check) throws Exception {
        // The port is kept so the restarted server takes the address the clients already hold.
        int port = get().server.getAddress().getPort();
        server.stop();
        try {
            check.run();
        } finally {
            // Restarting in finally brings the server back even when the check throws.
            server = StandInServer.start(StandInServer.defaultDataDir(), port);
            server.pointAppAtMe();
        }
    }

    /** The server, and the app's config fetched from it and kept, as the splash does. */
    public static StandInServer appConfigured(Context context) throws Exception {
        StandInServer standIn = get();
        boolean[] answered = {false};
        // The callback only sets a flag; idleUntil runs the main looper until the callback has
        // come or 10 s pass.
        ConfigManager.getInstance(context).doCheckConfigAndUpdate(kept -> answered[0] = true);
        MainLooper.idleUntil(() -> answered[0], 10000, 20);
        return standIn;
    }

    /** The server, and the hub started with the app's keys as the lock screen starts it. */
    public static StandInServer hubStarted(Context context) throws IOException {
        StandInServer standIn = get();
        FontManager.initialize(context, false, null, "bravolor", "bravolor-hub", null, null);
        return standIn;
    }

    /** The hub started, and its config fetched from the server and stored, as the lock screen does. */
    public static void hubConfigured(Context context) throws Exception {
        hubStarted(context);
        boolean[] done = {false};
        // Success and failure both end the wait, so a failed hub config fetch does not hold the
        // caller for the full timeout.
        FontScaleWrapper.checkContentsHubConfig(context, true, new ConfigListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        });
        MainLooper.idleUntil(() -> done[0], 10000, 50);
    }
}
