/*
 * Feeds CommonAPI.onDatabaseChanged the JSON a content push carries and reads the result back from
 * BravolorStudyProvider. Every message resends the full category list, taken from the database at
 * the start, so that only the contents part changes. The finally block removes items 900 and 901,
 * so later tests see only the shipped content. setSchedule then holds a removal for later, and the
 * test reads the time of the next alarm set with AlarmManager.
 */
package com.lantatix.fineadscreensdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.BravolorContentsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import bravolor.BravolorStudyProvider;

/** Pushed content changes and categories are written to the content database and told with a broadcast; a change held for later is set for 08:00 tomorrow. */
@RunWith(RobolectricTestRunner.class)
public class PushedContentTest {

    @Test
    public void changesAreWrittenAndALaterOneWaitsForEightTomorrow() {
        Application app = RuntimeEnvironment.getApplication();
        // Fills the content database before any push is applied to it.
        new BravolorContentsLoader(app).initDatabase();
        BravolorStudyProvider content = BravolorStudyProvider.getInstance(app);
        CommonAPI api = CommonAPI.getInstance(app);
        // The current categories as a JSON member ending in a comma, ready to go in front of
        // contents.
        String categories = "\"category\":" + new Gson().toJson(content.getAllCategory()) + ",";

        try {
            api.onDatabaseChanged("ACTION_SCREEN_CONTENTS_PUSH", "{" + categories + "\"contents\":{\"insert\":["
                    + "{\"id\":900,\"no\":900,\"categoryId\":1,\"title\":\"serendipity\",\"subTitle\":\"a happy accident\"},"
                    + "{\"id\":901,\"no\":901,\"categoryId\":1,\"title\":\"petrichor\"}],\"remove\":[]}}");
            // A second push removes 901, so both an insert and a removal are checked.
            api.onDatabaseChanged("ACTION_SCREEN_CONTENTS_PUSH", "{" + categories + "\"contents\":{\"insert\":[],\"remove\":[901]}}");
            assertEquals("serendipity", content.getData(900).title);
            assertNull("removed", content.getData(901));
            List<Intent> told = shadowOf(app).getBroadcastIntents();
            // Only the last broadcast is checked, the one sent for the latest push.
            assertEquals("ACTION_SCREEN_CONTENTS_DB_UPDATE", told.get(told.size() - 1).getAction());

            // a category the server stops sending is dropped, also when its list ends with an id of -1
            String listed = categories.substring(0, categories.length() - 2);
            // categories ends in "],", so dropping its last two characters leaves the array open;
            // one more category object and a closing ] are added here, giving category 99 the
            // title old.
            api.onDatabaseChanged("ACTION_SCREEN_CONTENTS_PUSH", "{" + listed + ",{\"id\":99,\"title\":\"old\"}],\"contents\":{\"insert\":[],\"remove\":[]}}");
            assertEquals("old", content.getCategorySetting(99).getTitle());
            // The same list with an id -1 entry in place of 99 must still drop category 99,
            // leaving it with no title.
            api.onDatabaseChanged("ACTION_SCREEN_CONTENTS_PUSH", "{" + listed + ",{\"id\":-1}],\"contents\":{\"insert\":[],\"remove\":[]}}");
            assertNull(content.getCategorySetting(99).getTitle());
        } finally {
            // the content database lives for the whole run: the shipped items only, for the tests after this one
            api.onDatabaseChanged("ACTION_SCREEN_CONTENTS_PUSH", "{" + categories + "\"contents\":{\"insert\":[],\"remove\":[900,901]}}");
        }

        // setSchedule holds this removal instead of applying it and sets an alarm for it.
        api.setSchedule(app, "{\"contents\":{\"insert\":[],\"remove\":[900]}}");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        // Today plus one day of the year; Calendar rolls the month and year over at their ends.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }
}
