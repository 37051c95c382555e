/*
 * Registers a listener with the VersionManager singleton so that server version data stores a
 * share URL in ScreenPreference and a detected version change shows the update dialog on the given
 * activity.
 */
package app.firstscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.view.DialogFactory;

import version.VersionInfo;
import version.VersionManager;

public class VersionCheckHelper {

    public static void doVersionCheck(final Activity activity) {
        try {
            final VersionManager manager = VersionManager.getInstance(activity, false);
            // Registration is skipped when no manager is available, and any exception during setup
            // is only logged.
            if (manager != null) {
                manager.registerOnVersionChangedListener(new VersionManager.OnVersionChangedListener() {
                    @Override
                    public void onVersionReceivedFromServer(VersionInfo versionData) {

                        if (versionData != null) { //서버에서 버젼정보를 받았을때 short url 을 추출한다. 공유하기를 위함
                            // An empty short URL leaves any previously stored share URL in place.
                            if (!TextUtils.isEmpty(versionData.mShortURL)) {
                                ScreenPreference.getInstance(activity).setShareUrl(versionData.mShortURL);
                            }
                        }

                    }

                    @Override
                    public void onVersionChanged(VersionManager manager) {
                        // The dialog is shown on the activity captured at registration time.
                        DialogFactory.showUpdateVersionDialog(activity);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

}
