/*
 * Answers the version server's questions from the package manager and keeps the latest VersionInfo
 * passed to onVersionChanged, which isNewerVersion compares with the installed version code.
 */
package updateagent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.lantatix.util.LogUtil;

import version.VersionInfo;

/**
 * The app as the version server knows it: its id (the package name) and market (the installer's
 * package, "" when unknown), and the newest version heard of.
 */
public class UpdateAgent {
    private final Context context;
    private VersionInfo recentVersion;

    public UpdateAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getMarketId() {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    public void onVersionChanged(VersionInfo version) {
        // A null update is ignored, so the last known version stays.
        if (version != null) recentVersion = version;
    }

    /** Whether the server knows a newer version than the one installed. */
    public boolean isNewerVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code, which includes the major part, is used; before
            // that the int versionCode.
            long installed = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
            // Server 42 against installed 41 gives true; no version heard yet, or a failed package
            // lookup, gives false.
            return recentVersion != null && recentVersion.mVersionCode > installed;
        } catch (Exception e) {
            return false;
        }
    }

    public void LogD(Object log) {
        LogUtil.d("UpdateAgent", String.valueOf(log));
    }
}
