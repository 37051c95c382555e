/*
 * Checks how CommonUtil.createLandingIntent builds the intent for a link. Two browser packages are
 * installed in the shadow package manager before each test. With no default browser, web links get
 * an explicit component; with a default browser set, they get a plain view intent.
 */
package com.lantatix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** A link opens in the default browser; with none set, web links are pinned to the first installed browser of the SDK's list. */
@RunWith(RobolectricTestRunner.class)
public class LandingUrlTest {
    private Context context;
    private ShadowPackageManager packages;

    @Before
    public void installBrowsers() {
        context = RuntimeEnvironment.getApplication();
        packages = shadowOf(context.getPackageManager());
        // Each browser gets a launcher-style MAIN filter, so the package manager reports it as
        // installed with a launchable activity.
        for (String browser : new String[]{"com.android.chrome", "com.sec.android.app.sbrowser"}) {
            ComponentName main = new ComponentName(browser, browser + ".Main");
            packages.addActivityIfNotPresent(main);
            packages.addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN));
        }
    }

    @Test
    public void withNoDefaultBrowserOnlyWebLinksArePinnedInListOrder() {
        Intent web = CommonUtil.createLandingIntent(context, "https://example.org/a");
        // Both browsers are installed, and the one picked is the second registered here, so the
        // SDK's list must rank it ahead of the other.
        assertEquals(new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.Main"), web.getComponent());
        // A pinned intent still carries the BROWSABLE category that web link intents use.
        assertTrue(web.hasCategory(Intent.CATEGORY_BROWSABLE));

        Intent market = CommonUtil.createLandingIntent(context, "market://details?id=x");
        // Links that are not web links are left unpinned, and their data is the link unchanged.
        assertNull(market.getComponent());
        assertEquals(Uri.parse("market://details?id=x"), market.getData());
    }

    @Test
    public void aDefaultBrowserGetsThePlainLink() {
        ResolveInfo chrome = new ResolveInfo();
        chrome.activityInfo = new ActivityInfo();
        chrome.activityInfo.packageName = "com.android.chrome";
        chrome.activityInfo.name = "com.android.chrome.Main";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://")), chrome);

        Intent web = CommonUtil.createLandingIntent(context, "https://example.org/a");
        // With a default browser present, no component is set and the system chooses the handler.
        assertNull(web.getComponent());
        // Only the NEW_TASK bit is checked, because other flags may be set too; this flag lets the
        // link be opened from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
