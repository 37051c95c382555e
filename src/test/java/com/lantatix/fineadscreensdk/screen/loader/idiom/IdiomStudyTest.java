/*
 * Tests of the idiom list, search, repeat mode and quiz run the real activities against the shared
 * IdiomDatabase, whose data and user table are set up in @Before. They read results through the
 * database and through static lists on IdiomStudyFragment and IdiomMainActivity, so activities
 * must be built in the order the tests use. Lists become readable only after laidOut gives their
 * RecyclerView a measure and layout pass. Activities the code starts are taken from Robolectric's
 * record of started intents and then built.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomSearchActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomStudyActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomStudyResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import idiom.IdiomStudyFragment;
import idiom3.IdiomDatabase;
import idiom3.IdiomSettings;

/** The idiom list with its bookmarks, repeat mode and search, and the quiz with its result and redo. */
@RunWith(RobolectricTestRunner.class)
public class IdiomStudyTest {
    private Context app;
    private IdiomDatabase db;

    @Before
    public void database() {
        app = RuntimeEnvironment.getApplication();
        db = IdiomDatabase.getInstance(app);
        // Set up before every test because the list, search and quiz screens all read the shipped
        // idioms and the per-user bookmark and answer data.
        db.initDatabase();
        db.createUserTable(IdiomSettings.getInstance(app));
    }

    @Test
    public void listBookmarksAndSearchWithTheWordMarked() {
        // The "main" mode lists all six idioms.
        IdiomMainActivity main = Robolectric.buildActivity(IdiomMainActivity.class, IdiomMainActivity.getIntent(app, "main")).setup().get();
        RecyclerView rows = laidOut(main.findViewById(R.id.rv_idiom_main));
        assertEquals(6, rows.getAdapter().getItemCount());
        int id = main.list.get(2).getId();
        // A missing entry counts as not bookmarked, as Boolean.TRUE.equals turns null into false.
        boolean marked = Boolean.TRUE.equals(db.getBookmarkHashMap().get(id));
        rows.getChildAt(2).findViewById(R.id.rl_idiom_main_list_bookmark).performClick();
        // The "bookmark" mode lists only bookmarked idioms, so the tapped idiom's presence there
        // must have flipped.
        IdiomMainActivity bookmarks = Robolectric.buildActivity(IdiomMainActivity.class, IdiomMainActivity.getIntent(app, "bookmark")).setup().get();
        assertEquals(!marked, bookmarks.list.stream().anyMatch(model -> model.getId() == id));

        IdiomSearchActivity search = Robolectric.buildActivity(IdiomSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_idiom_search)).setText("지리");
        RecyclerView results = laidOut(search.findViewById(R.id.rv_idiom_search));
        // Only one of the six idioms contains the searched word.
        assertEquals(1, results.getAdapter().getItemCount());
        CharSequence title = ((TextView) results.getChildAt(0).findViewById(R.id.tv_common_search_title)).getText();
        assertEquals("어부지리", title.toString());
        BackgroundColorSpan mark = ((Spanned) title).getSpans(0, title.length(), BackgroundColorSpan.class)[0];
        // The span starts at index 2 because the match is the last two characters of the
        // four-character title.
        assertEquals(2, ((Spanned) title).getSpanStart(mark));
        // initial consonants find it too
        ((EditText) search.findViewById(R.id.et_idiom_search)).setText("ㅇㅂ");
        // The result count is read from the activity's field, as the adapter count does not need a
        // layout pass.
        assertEquals(1, search.results.getAdapter().getItemCount());
    }

    @Test
    public void quizStoresEachAnswerAndRedoAsksTheWrongOnesAgain() {
        // The main activity is set up before the quiz is started in the same "main" mode.
        Robolectric.buildActivity(IdiomMainActivity.class, IdiomMainActivity.getIntent(app, "main")).setup();
        IdiomStudyActivity quiz = startQuiz("main");
        // Six problems, one for each shipped idiom.
        int problems = 6;
        for (int i = 0; i < problems; i++) {
            // The progress count is the index of the problem being shown in the shared study list.
            IdiomModel asked = IdiomStudyFragment.mStudyList.get(quiz.getProgressCnt());
            // The label counts from 1, so the first problem shows 1/6.
            assertEquals((i + 1) + "/" + problems, ((TextView) quiz.findViewById(R.id.tv_idiom_study_progress)).getText().toString());
            assertEquals(asked.getExplain(), ((TextView) quiz.findViewById(R.id.tv_common_study_explain)).getText().toString());
            RecyclerView choices = laidOut(quiz.findViewById(R.id.rv_common_study));
            // Each problem offers three choices, one of them right.
            assertEquals(3, choices.getAdapter().getItemCount());
            // the first problem answered right, the others wrong
            choices.getChildAt(choiceIndex(asked, i == 0)).performClick();
            // the right or wrong answer shows for a second before the next problem
            ShadowLooper.idleMainLooper();
            // The answer feedback stays for a second, so looper time is advanced one second to
            // reach the next problem.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Only the first problem was answered right, so one correct answer is counted and stored.
        assertEquals(1, quiz.getCorrectCnt());
        assertTrue(db.isCorrect(IdiomStudyFragment.mStudyList.get(0).getId()));
        assertFalse(db.isCorrect(IdiomStudyFragment.mStudyList.get(1).getId()));
        // Finishing the sixth problem starts the result activity.
        Intent result = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IdiomStudyResultActivity.class.getName(), result.getComponent().getClassName());
        IdiomStudyResultActivity results = Robolectric.buildActivity(IdiomStudyResultActivity.class, result).setup().get();
        // The score reads correct answers over problems, 1 of 6.
        assertEquals("1 / 6", ((TextView) results.findViewById(R.id.tv_idiom_result_score)).getText().toString());
        // a wrong row shows the right answer above the one chosen, also once it is drawn
        View wrongRow = laidOut(results.findViewById(R.id.rv_idiom_result)).getChildAt(1);
        TextView chosen = wrongRow.findViewById(R.id.tv_idiom_main_list_sound);
        // Runs the pre-draw listeners, so the check covers the text as it is once drawn, not only
        // as bound.
        chosen.getViewTreeObserver().dispatchOnPreDraw();
        IdiomModel picked = IdiomStudyFragment.mSelectedList.get(1);
        // Sound and idiom are joined by three spaces.
        assertEquals(picked.getSound() + "   " + picked.getIdiom(), chosen.getText().toString());
        assertEquals("(정답) " + IdiomStudyFragment.mStudyList.get(1).getSound() + "   " + IdiomStudyFragment.mStudyList.get(1).getIdiom(),
                ((TextView) wrongRow.findViewById(R.id.tv_idiom_main_list_answer)).getText().toString());

        results.findViewById(R.id.bt_idiom_result_redo).performClick();
        IdiomStudyActivity redo = Robolectric.buildActivity(IdiomStudyActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("redo", redo.getDispalyMode());
        // The redo quiz asks only the five problems answered wrong.
        assertEquals(5, IdiomStudyFragment.mStudyList.size());
    }

    /** Repeat mode: idioms picked after a long press become the display list (and the quizzes'), marked in the list, until repeating stops. */
    @Test
    public void pickedIdiomsAreRepeatedUntilRepeatingStops() {
        IdiomMainActivity main = Robolectric.buildActivity(IdiomMainActivity.class, IdiomMainActivity.getIntent(app, "main")).setup().get();
        RecyclerView rows = laidOut(main.findViewById(R.id.rv_idiom_main));
        // The long press picks row 1 and starts picking, so the plain tap on row 3 then adds it.
        rows.getChildAt(1).performLongClick();
        laidOut(rows).getChildAt(3).performClick();
        TextView repeat = main.findViewById(R.id.bt_idiom_main_repeat);
        // The button counts the picks, here 2.
        assertEquals("Repeat these (2)", repeat.getText().toString());
        repeat.performClick();

        assertTrue(db.isRepeatMode());
        // The picked ids take positions 0 and 1 in the order they were picked.
        assertEquals(List.of(main.list.get(1).getId(), main.list.get(3).getId()), List.of(db.getIdFromPosition(0), db.getIdFromPosition(1)));
        assertEquals(2, db.getListSize());
        assertEquals(2, IdiomMainActivity.mStudyList.size());
        int marked = ContextCompat.getColor(app, R.color.fassdk_idiom_ripple_color);
        // Laid out again so the rows are rebound after the mode change; a picked row uses the
        // ripple color and an unpicked one stays white.
        assertEquals(marked, ((CardView) laidOut(rows).getChildAt(3).findViewById(R.id.cv_idiom_itme_list)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, ((CardView) rows.getChildAt(2).findViewById(R.id.cv_idiom_itme_list)).getCardBackgroundColor().getDefaultColor());

        assertEquals("Stop repeating", repeat.getText().toString());
        repeat.performClick();
        assertFalse(db.isRepeatMode());
        // Stopping restores the full list of six.
        assertEquals(6, db.getListSize());
    }

    private IdiomStudyActivity startQuiz(String mode) {
        // Starts at position 0 in the given mode; the started intent is then taken from the record
        // and built.
        IdiomStudyActivity.startActivity(app, 0, mode);
        return Robolectric.buildActivity(IdiomStudyActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * With right true returns the index of the choice whose id equals the asked idiom's; with
     * false, the first other choice; throws if there is none.
     */
    private static int choiceIndex(IdiomModel asked, boolean right) {
        for (int i = 0; i < IdiomStudyFragment.choiceList.size(); i++) {
            if ((IdiomStudyFragment.choiceList.get(i).getId() == asked.getId()) == right) return i;
        }
        throw new AssertionError("no such choice");
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // 4000 pixels high leaves room for every row, so each one exists as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
