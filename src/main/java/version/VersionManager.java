/*
 * Keeps one process-wide VersionManager that owns an UpdateAgent built for an Activity.
 * Registering a listener starts a server query through UpdateChecker. Its callback first passes
 * the received VersionInfo on, then asks the agent whether that version is newer and, only if so,
 * reports the manager itself. A failure while setting up or starting the query is only logged, and
 * the listener then hears nothing.
 */
package version;

import android.app.Activity;

import com.lantatix.util.LogUtil;

import app.update.UpdateChecker;
import updateagent.UpdateAgent;

/**
 * Asks the version server once for the app's recent version (through UpdateChecker) and tells
 * its listener what came back, and whether it is newer than the installed one.
 */
public class VersionManager {
    public interface OnVersionChangedListener {
        void onVersionReceivedFromServer(VersionInfo versionInfo);

        void onVersionChanged(VersionManager manager);
    }

    private static VersionManager instance;

    public final UpdateAgent agent;
    private OnVersionChangedListener listener;

    private VersionManager(Activity activity) {
        agent = new UpdateAgent(activity);
    }

    /** The manager; with force, a new one (and a new server query). */
    public static synchronized VersionManager getInstance(Activity activity, boolean force) {
        // Without force, a later call with another Activity still returns the manager, and so the
        // agent, built for the first one.
        if (instance == null || force) instance = new VersionManager(activity);
        return instance;
    }

    /** Keeps the listener and asks the server. */
    public void registerOnVersionChangedListener(OnVersionChangedListener versionListener) {
        listener = versionListener;
        try {
            // Each registration starts a new query, even while an earlier one is still waiting.
            new UpdateChecker(agent, new UpdateChecker.UpdateListener() {
                @Override
                public void onVersionReceived(VersionInfo version) {
                    // The field is read when the answer arrives, so the most recently registered
                    // listener receives every pending answer, and a null registration silences
                    // them all.
                    if (listener == null) return;
                    listener.onVersionReceivedFromServer(version);
                    if (agent.isNewerVersion()) listener.onVersionChanged(VersionManager.this);
                }

                @Override
                public void printVersionClientLog(Object log) {
                    agent.LogD(log);
                }
            }).connect();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
