/*
 * Exercises ScoreManager's scoring on top of SettingsDatabase, both taken as application-wide
 * instances. One test stores a word and checks that marking it KNOWN and then MEMORIZED adds each
 * kind's points and files it as memorized. The other calls addScore until it returns
 * UNAVAILABLE_RUN, then checks that the penalty blocks points. Run state is cleared before and
 * after, so that test starts in no period and leaves no penalty behind.
 */
package app.remote;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralvarel.english.data.WordData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import database.SettingsDatabase;

/** A lock-screen answer scores by its kind, and too many scored runs in ten minutes start a penalty. */
@RunWith(RobolectricTestRunner.class)
public class ScoreRulesTest {

    @Test
    public void answersScoreByKind() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsDatabase database = SettingsDatabase.getDatabase(app);
        WordData word = new WordData();
        word.m_id = 7;
        word.setCategoryID(1);
        word.setWord("apple");
        word.setMean("사과");
        List<WordData> words = new ArrayList<>();
        words.add(word);
        // The word is stored first because the change doSetScore makes to it is checked through
        // the database count.
        database.doUpdateWordData(SettingsDatabase.TABLE_WORD, words);
        ScoreManager scores = ScoreManager.getInstance(app);
        long before = scores.getScore();

        scores.doSetScore(WordData.KNOWN, word);
        // Only the score difference is checked, so points left from earlier tests on the same
        // instance do not matter.
        assertEquals(before + ScoreManager.WORD_SCORE_KNOWN, scores.getScore());
        scores.doSetScore(WordData.MEMORIZED, word);
        // The kinds add up: MEMORIZED adds its points on top of KNOWN's instead of replacing them.
        assertEquals(before + ScoreManager.WORD_SCORE_KNOWN + ScoreManager.WORD_SCORE_MEMORIZE, scores.getScore());
        // Exactly one memorized word, so no other memorized word may exist in the database at this
        // point.
        assertEquals(1, database.getWordDataListCount(WordData.MEMORIZED));
    }

    @Test
    public void tooManyRunsStartAPenalty() {
        SettingsDatabase database = SettingsDatabase.getDatabase(RuntimeEnvironment.getApplication());
        ScoreManager scores = ScoreManager.getInstance(RuntimeEnvironment.getApplication());
        clearRuns(database);
        try {
            int scored = 0;
            // Counts accepted runs until the first refusal; with PROPER_RUN_COUNT at N, N+1 calls
            // score and call N+2 is refused.
            while (scores.addScore(10) != ScoreManager.UNAVAILABLE_RUN) {
                scored++;
            }
            assertEquals("the run that opens the period and ten more score", SettingsDatabase.PROPER_RUN_COUNT + 1, scored);
            long score = scores.getScore();
            // A further call during the penalty is refused as well, and the score read before it
            // stays unchanged.
            assertEquals(ScoreManager.UNAVAILABLE_RUN, scores.addScore(10));
            assertEquals("no points during the penalty", score, scores.getScore());
        } finally {
            clearRuns(database);
        }
    }

    /** The settings database lives for the whole run: no period open, no penalty. */
    private static void clearRuns(SettingsDatabase database) {
        // Zeroes the penalty end and the period start by their keys, then resets the counter, so
        // the next addScore opens a fresh period.
        database.setLong("run_penalty_until", 0);
        database.setLong("proper_run_date", 0);
        database.resetProperRunCount();
    }
}
