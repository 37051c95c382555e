/*
 * Checks under Robolectric that FirstScreenPackage reports the bravolor package and picks its
 * market from the installer that the package manager records, falling back to the Google market
 * when none is set.
 */
package app.firstscreen;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app is known by its package as the bravolor content app; its market follows the store that installed it, the Play store when none is known. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenPackageTest {

    @Test
    public void packageAndMarketOfTheInstall() {
        Context context = RuntimeEnvironment.getApplication();
        FirstScreenPackage fromNowhere = new FirstScreenPackage(context);
        assertEquals(FirstScreenPackage.PKG_BRAVOLOR, fromNowhere.PACKAGE_ID);
        assertEquals(FirstScreenPackage.MARKET_GOOGLE, fromNowhere.MARKET_ID);

        // Setting this installer name makes a newly built instance report MARKET_ONESTORE, so the
        // market is read when the object is constructed.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.skt.skaf.A000Z00040");
        assertEquals(FirstScreenPackage.MARKET_ONESTORE, new FirstScreenPackage(context).MARKET_ID);
    }
}
