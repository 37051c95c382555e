/*
 * Feeds LorreMexManager.handleCommand an app-info command built with SyncCommandBuilder and waits
 * for its result callback. It then checks that ConfigManager holds the command data under
 * TYPE_LINKER. No host app is installed under Robolectric, so requestAppInfo reports
 * SEND_RESULT_NO_RECEIVER and doStartHostApp starts InstallPromotionActivity.
 */
package app.lorremex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lantatix.fineadscreensdk.activity.InstallPromotionActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.sync.data.SyncCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.MainLooper;

/** The host app's app info is kept when it sends it; with no host installed, sends find no receiver and starting it promotes its install. */
@RunWith(RobolectricTestRunner.class)
public class LorreMexManagerTest {

    @Test
    public void hostAppInfoIsKeptAndAMissingHostIsPromoted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LorreMexManager link = new LorreMexManager(app);
        String command = new SyncCommand.SyncCommandBuilder()
                .setCommand(LorreMexManager.COMMAND_APPINFO).setCommandData("{\"version\":3}").build().toString();
        List<Boolean> handled = new ArrayList<>();
        // handled::add collects each callback value; comparing the list's string to "[true]" fails
        // on a false result, a missing result or a second call.
        link.handleCommand(command, handled::add);
        MainLooper.idleUntil(() -> !handled.isEmpty(), 5000, 20);

        assertEquals("[true]", handled.toString());
        // The command data is kept as the exact JSON text that was sent.
        assertEquals("{\"version\":3}", ConfigManager.getInstance(app).getAppInfoData(LorreMexManager.TYPE_LINKER));

        assertEquals(LorreMexManager.SEND_RESULT_NO_RECEIVER, link.requestAppInfo());
        link.doStartHostApp();
        // Robolectric records started activities instead of launching them, so the next recorded
        // intent shows which screen was chosen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallPromotionActivity.class.getName(), started.getComponent().getClassName());
    }
}
