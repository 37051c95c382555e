/*
 * Drives PermissionChecker and PermCheckActivity under Robolectric. The first test follows one
 * permission group from denied, through a permanent refusal, to granted, using a recording
 * callback and a local broadcast as the activity's answer. The second builds PermCheckActivity
 * directly with location held but overlay drawing refused, then walks the explanatory dialog to
 * the overlay settings screen.
 */
package app.firstscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.fineadscreensdk.activity.PermCheckActivity;
import com.lantatix.fineadscreensdk.activity.SystemOverlayPermActivity2;
import com.pelrivik.bravolor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** A content's permission group: granted at once when held, else asked through PermCheckActivity, whose answer ends the check. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    /**
     * Records each callback as a string in call order, so one list shared across several doCheck
     * calls shows the whole sequence, with a permanent refusal told apart from an ordinary one.
     */
    private static PermissionCallback recorder(List<String> results) {
        return new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                results.add("granted");
            }

            @Override
            public void onPermissionDenied(boolean permanent) {
                results.add(permanent ? "denied for good" : "denied");
            }
        };
    }

    @Test
    public void missingGroupIsAskedAndARefusalForGoodIsRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionChecker checker = new PermissionChecker(app);
        List<String> results = new ArrayList<>();

        // A fresh Robolectric app holds no location permission, so the weather group starts out
        // denied.
        assertEquals(PermissionChecker.STATUS_DENIED, checker.permCheckStatus("GROUP_WEATHER_PERMISSION"));
        checker.doCheck("GROUP_WEATHER_PERMISSION", recorder(results));
        // Here doCheck does not answer at once: it starts PermCheckActivity with the group name in
        // PARAM_PERM_GROUPS and leaves the callback pending.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PermCheckActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(Arrays.asList("GROUP_WEATHER_PERMISSION"), Arrays.asList(asked.getStringArrayExtra(PermCheckActivity.PARAM_PERM_GROUPS)));

        // Delivers the refusal as the activity's answer: a synchronous local broadcast on
        // ACTION_PERM_CHECK with INTENT_DATA_PERMANENT set to true reaches the checker's receiver
        // before the next line runs.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent(PermissionChecker.ACTION_PERM_CHECK).putExtra("INTENT_DATA_PERMANENT", true));
        assertEquals("[denied for good]", results.toString());
        // The permanent refusal is remembered, so the status moves from STATUS_DENIED to
        // STATUS_DENIED_PERMANENTLY.
        assertEquals(PermissionChecker.STATUS_DENIED_PERMANENTLY, checker.permCheckStatus("GROUP_WEATHER_PERMISSION"));

        // With both location permissions held, doCheck calls onPermissionGranted synchronously,
        // and the earlier permanent refusal does not block it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        checker.doCheck("GROUP_WEATHER_PERMISSION", recorder(results));
        assertEquals("[denied for good, granted]", results.toString());
        // getPermGroupByCategory turns the category weather into a group whose status is now
        // granted.
        assertEquals(PermissionChecker.STATUS_GRANTED, checker.permCheckStatus(checker.getPermGroupByCategory("weather")));
    }

    /** With a group's permissions held but not the overlay, the overlay is explained (with its guide) before its setting opens. */
    @Test
    public void overlayIsExplainedThenAsked() {
        Application app = RuntimeEnvironment.getApplication();
        // The overlay is refused while location is granted below, so the overlay is the only thing
        // left to ask for.
        ShadowSettings.setCanDrawOverlays(false);
        // as a device answers from the manifest's icon (Robolectric keeps no application icons)
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.app_icon));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent ask = new Intent(app, PermCheckActivity.class)
                .putExtra(PermCheckActivity.PARAM_PERM_GROUPS, new String[]{"GROUP_WEATHER_PERMISSION"});
        // setup takes the activity through create, start and resume, and idling the main looper
        // then runs any posted work that shows the dialog.
        PermCheckActivity activity = Robolectric.buildActivity(PermCheckActivity.class, ask).setup().get();
        ShadowLooper.idleMainLooper();

        AlertDialog explained = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(explained.isShowing());
        // R.id.ll_view holds the guide, and having children means the settings-list guide was
        // inflated into it.
        ViewGroup guide = explained.findViewById(R.id.ll_view);
        assertTrue("the guide shows the settings list", guide.getChildCount() > 0);
        // Clicking OK has to start SystemOverlayPermActivity2, and that start is recorded on the
        // activity rather than on the application.
        explained.findViewById(R.id.bt_ok).performClick();
        assertEquals(SystemOverlayPermActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
