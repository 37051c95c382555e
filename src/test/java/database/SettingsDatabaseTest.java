/*
 * Exercises SettingsDatabase against the application context of the test environment. The checks
 * cover defaults before any write, values that survive a close and reopen, and the clip word's
 * time window. They also cover the run count and its penalty period, cache rows that expire, and
 * word rows filtered by memorized state. Each test takes the shared static instance from
 * getDatabase, and closeShared closes and clears it afterwards so the next test gets a new one.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lantatix.fineadscreensdk.config.Constants;
import com.ralvarel.english.data.WordData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeShared() {
        // The null check covers a test in which the shared instance was never created or was
        // already cleared.
        if (SettingsDatabase.instance != null) SettingsDatabase.instance.close();
        SettingsDatabase.instance = null;
    }

    @Test
    public void defaultsOfAFreshInstall() {
        // Every getter here is read before any setter runs in this test, so each one reports its
        // value for a key that was never written.
        SettingsDatabase settings = SettingsDatabase.getDatabase(context);
        assertTrue(settings.isLockScreenEnabled());
        assertFalse(settings.isLockEnable());
        assertEquals(Constants.LOCK_METHOD_NONE, settings.getLockMethod());
        assertFalse(settings.isLockMethodButton());
        assertFalse(settings.isDarkTheme());
        assertFalse(settings.isUpdateUser());
        assertFalse(settings.isSetSmartLockMode());
        // With no clip word stored, getClipData gives an empty string rather than null.
        assertEquals("", settings.getClipData());
    }

    @Test
    public void settingsReadBackThroughANewInstance() {
        SettingsDatabase settings = SettingsDatabase.getDatabase(context);
        settings.enableLockScreen(false);
        // Passing false still records that the mode was set: the reopened instance reports
        // isSetSmartLockMode true and isSmartLockMode false.
        settings.setSmartLockMode(false);
        settings.setUpdateUser();
        settings.setValue("KEY_SCORE", "120");
        settings.close();

        // A new SettingsDatabase is built directly, not through getDatabase, so the values can
        // only come back from storage and not from fields of the first object.
        SettingsDatabase reopened = new SettingsDatabase(context);
        assertFalse(reopened.isLockScreenEnabled());
        assertTrue(reopened.isSetSmartLockMode());
        assertFalse(reopened.isSmartLockMode());
        assertTrue(reopened.isUpdateUser());
        // The second argument is the fallback; getting 120 shows the stored string is returned in
        // place of 0.
        assertEquals("120", reopened.getValue("KEY_SCORE", "0"));
        reopened.close();
    }

    @Test
    public void copiedWordIsOfferedOnlyWhileRecent() {
        SettingsDatabase settings = SettingsDatabase.getDatabase(context);
        settings.setClipWord("apple");
        settings.setClipTime(System.currentTimeMillis());
        assertEquals("apple", settings.getClipData());
        // A clip time one second older than CLIP_VALID_MILLIS empties getClipData, while
        // getClipWord still returns the word, so age only hides the word and never erases it.
        settings.setClipTime(System.currentTimeMillis() - SettingsDatabase.CLIP_VALID_MILLIS - 1000);
        assertEquals("", settings.getClipData());
        assertEquals("apple", settings.getClipWord());
    }

    @Test
    public void runsOverTheLimitInOnePeriodStartAPenalty() {
        SettingsDatabase settings = SettingsDatabase.getDatabase(context);
        settings.setProperRunDate();
        assertTrue(settings.isInProperRunPeriod());
        // Exactly PROPER_RUN_COUNT additions stay within the limit; the next addition, one past
        // the count, crosses it.
        for (int i = 0; i < SettingsDatabase.PROPER_RUN_COUNT; i++) settings.addProperRunCount();
        assertFalse(settings.isOverProperRunCount());
        settings.addProperRunCount();
        assertTrue(settings.isOverProperRunCount());
        // Going over the count does not start a penalty by itself; setRunPenaltyPeriod must be
        // called for isInRunPenaltyPeriod to turn true.
        assertFalse(settings.isInRunPenaltyPeriod());
        settings.setRunPenaltyPeriod();
        assertTrue(settings.isInRunPenaltyPeriod());
    }

    @Test
    public void cacheRowsExpireUnlessStoredWithoutExpiry() {
        SettingsDatabase settings = SettingsDatabase.getDatabase(context);
        // An expiry one millisecond in the past makes the news row already expired, while the word
        // row's expiry of 0 keeps it through doDeleteExpireCacheData.
        assertTrue(settings.doSetCacheData("news", "{}", 3, System.currentTimeMillis() - 1));
        assertTrue(settings.doSetCacheData("word", "mean", 0, 0));
        settings.doDeleteExpireCacheData();
        assertNull(settings.doGetCacheData("news", 3));
        // Rows are addressed by name and type number, so the same pair is used both to read and to
        // delete.
        assertEquals("mean", settings.doGetCacheData("word", 0).value);
        settings.doDeleteCacheData("word", 0);
        assertNull(settings.doGetCacheData("word", 0));
    }

    @Test
    public void wordStatesAreCountedAndFilteredByMemorized() {
        SettingsDatabase settings = SettingsDatabase.getDatabase(context);
        WordData apple = word(1, "apple");
        WordData pear = word(2, "pear");
        settings.doUpdateWordData(SettingsDatabase.TABLE_WORD, Arrays.asList(apple, pear));
        // Only pear, id 2 in category 7, becomes KNOWN; apple keeps the state a new row gets,
        // which the checks below count as UN_MEMORIZED.
        settings.doSetMemorized(2, WordData.KNOWN, 7);

        assertEquals(1, settings.getWordDataListCount(WordData.KNOWN));
        assertEquals(2, settings.getWordDataListCount(WordData.ALL));
        assertEquals("apple", settings.getWordDataList(WordData.UN_MEMORIZED, 0).get(0).getWord());
        WordData stored = settings.getWordData(2, 7);
        assertNotNull(stored);
        assertEquals(WordData.KNOWN, stored.memorized);
        // With the table named and 1 as the last argument, only one of the two stored rows comes
        // back.
        assertEquals(1, settings.getWordDataList(SettingsDatabase.TABLE_WORD, WordData.ALL, 1).size());
    }

    /**
     * Builds a word row with the given id in category 7, the category passed to doSetMemorized and
     * getWordData above.
     */
    private static WordData word(int id, String text) {
        WordData word = new WordData();
        word.m_id = id;
        word.setCategoryID(7);
        word.setWord(text);
        word.setMean("m");
        return word;
    }
}
