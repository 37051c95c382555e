/*
 * Forces ScreenContentsManager to refresh the content databases of the selected categories, and
 * reads the outcome code passed to the listener. The first test loads the shipped Braneto
 * database, runs the update, and checks that entry 1 then carries the server's example while the
 * list keeps its 8 rows. The second test makes the same call while SharedStandIn keeps the server
 * down, and expects exactly one RESULT_ERROR.
 */
package com.lantatix.fineadscreensdk.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lantatix.fineadscreensdk.screen.loader.braneto.BranetoContentsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import s1.BranetoStudyProvider;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** A selected category's content database downloaded as a zip from the server the config names, and installed; a failed download is reported once. */
@RunWith(RobolectricTestRunner.class)
public class ContentDbUpdateTest {

    @Test
    public void serverDatabaseReplacesTheShippedOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        // Two categories are selected, but only the Braneto database is inspected afterwards.
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(Constants.CONTENTS_CATEGORY_BRANETO, Constants.CONTENTS_CATEGORY_TODO)));
        new BranetoContentsLoader(app).initDatabase();
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(app);
        // The shipped database's example for entry 1, read as a baseline before the update.
        assertEquals("天地", db.getData(1).getExample());

        // -1 means no result yet, since the wait below ends on any other value.
        AtomicInteger result = new AtomicInteger(-1);
        ScreenContentsManager.getInstance(app).doUpdateDBForce(result::set);
        MainLooper.idleUntil(() -> result.get() != -1, 10000, 20);
        assertEquals(ScreenCategoryDBListener.RESULT_UPDATE, result.get());

        // The provider is reopened before reading, so the check sees the installed database.
        db.opendatabase(true);
        assertEquals("天國", db.getData(1).getExample());
        // The user's list of 8 entries must survive the replaced content.
        assertEquals("the user's list stays", 8, db.getListSize());
    }

    @Test
    public void aFailedDownloadIsReportedOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(Constants.CONTENTS_CATEGORY_BRANETO)));
        new BranetoContentsLoader(app).initDatabase();

        List<Integer> reports = new ArrayList<>();
        SharedStandIn.whileDown(() -> {
            ScreenContentsManager.getInstance(app).doUpdateDBForce(reports::add);
            MainLooper.idleUntil(() -> !reports.isEmpty(), 10000, 20);
            // Half a second more of idling, with a condition that never holds, gives a late second
            // report time to arrive. The list must still hold one entry.
            MainLooper.idleUntil(() -> false, 500, 20);
        });
        assertEquals(List.of(ScreenCategoryDBListener.RESULT_ERROR), reports);
    }
}
