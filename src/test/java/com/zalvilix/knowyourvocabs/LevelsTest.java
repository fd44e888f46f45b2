/*
 * Drives the Easy and Medium levels through their screens and checks word chaining, score
 * reporting, leaving a round and recreation. Each level is started with an intent whose extra key
 * names a timer button, the same way SelectTimeAc starts it. The helpers set the shown word, type
 * an entry, tap OK and read back the info line, so every assertion goes through the level's own
 * click handlers. Level1 and Level2 keep their dictionary and usedWords lists in static fields,
 * which every test reads directly. For that reason the lists must be empty before each test
 * starts.
 */
package com.zalvilix.knowyourvocabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Both levels, started as SelectTimeAc starts them. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /** The word lists are static: each test leaves them empty, as leaving a level does. */
    @After
    public void emptyTheStaticLists() {
        // Without this, the next test would start with words left over from this one, and checks
        // such as a usedWords size of 1 after a single accepted entry would fail.
        Level1.dictionary.clear();
        Level1.usedWords.clear();
        Level2.dictionary.clear();
        Level2.usedWords.clear();
    }

    private static <T extends Activity> T start(Class<T> level, String timerButton) {
        // Only the extra's key matters here, and the value "b" is never checked; "button2" gives a
        // 2-minute round, as the title "(2 min)" asserted below shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), level).putExtra(timerButton, "b");
        // setup() runs create, start and resume, so the first word, the bold tail and the running
        // timer already exist when this returns.
        return Robolectric.buildActivity(level, intent).setup().get();
    }

    private static String text(Activity level, int id) {
        return ((TextView) level.findViewById(id)).getText().toString();
    }

    /** Puts the word in the shown word's place, where OK reads it from. */
    private static void show(Activity level, String word) {
        ((TextView) level.findViewById(R.id.text_view_input)).setText(word);
    }

    /** Types the word and taps OK, then returns the info line. */
    private static String enter(Activity level, String word) {
        ((TextView) level.findViewById(R.id.edit_text_input)).setText(word);
        // The click handler runs synchronously, so the info line read next already holds this
        // entry's verdict.
        level.findViewById(R.id.button_ok).performClick();
        return text(level, R.id.text_view_info);
    }

    /**
     * The tests compare against the app's own resource strings, so rewording a message in
     * resources does not break them.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void assertBoldTail(Activity level, int letters) {
        Spanned shown = (Spanned) ((TextView) level.findViewById(R.id.text_view_input)).getText();
        StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // For "seems" with 1 letter, the span must start at 5 - 1 = 4, so only the final "s" is
        // bold; if no StyleSpan exists, bold[0] throws and the test fails.
        assertEquals(shown.length() - letters, shown.getSpanStart(bold[0]));
    }

    @Test
    public void easyLevelChainsOnTheLastLetter() {
        Level1 level = start(Level1.class, "button2");
        assertEquals("Level Easy (2 min)", level.getTitle().toString());
        assertTrue(Level1.dictionary.contains(text(level, R.id.text_view_input)));
        assertBoldTail(level, 1);

        // Fixing the shown word makes the required first letter "s" instead of depending on the
        // random first word.
        show(level, "bus");
        // The first word is random and may have set the reset hint: an empty entry leaves it as it was.
        assertEquals(text(level, R.id.text_view_info), enter(level, ""));
        assertEquals(string(R.string.too_few_1), enter(level, "s"));
        assertEquals(string(R.string.suffix_easy), enter(level, "the"));
        // "sqq" starts with the right letter but is not in the dictionary, so it is rejected with
        // the word appended to the message.
        assertEquals("THERE IS NO WORD: sqq", enter(level, "sqq"));
        // "tqq" is both a non-word and wrongly chained, yet it gets the no-word message; "the", a
        // real word, got the suffix message, so the dictionary check is reported before the
        // chaining check.
        assertEquals("THERE IS NO WORD: tqq", enter(level, "tqq"));
        assertEquals("bus", text(level, R.id.text_view_input));
        // None of the rejected entries replaced the shown word or went into the used list.
        assertTrue(Level1.usedWords.isEmpty());

        enter(level, "seems");
        assertEquals("seems", text(level, R.id.text_view_input));
        assertBoldTail(level, 1);
        // A repeat is refused by checking usedWords, so its size stays at 1.
        assertEquals(string(R.string.repeated), enter(level, "seems"));
        assertEquals(1, Level1.usedWords.size());

        View reset = level.findViewById(R.id.button_reset_random);
        assertEquals(View.GONE, reset.getVisibility());
        // Accepting "six" makes the reset button appear; clicking it clears the info line, draws a
        // new dictionary word and hides the button again.
        enter(level, "six");
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        assertEquals("", text(level, R.id.text_view_info));
        assertTrue(Level1.dictionary.contains(text(level, R.id.text_view_input)));
        assertEquals(View.GONE, reset.getVisibility());
    }

    @Test
    public void mediumLevelChainsOnTheLastTwoLetters() {
        Level2 level = start(Level2.class, "button10");
        assertEquals("Level Medium (10 min)", level.getTitle().toString());
        assertTrue(Level2.dictionary.contains(text(level, R.id.text_view_input)));
        // The medium list does not hold the two-letter word "is".
        assertFalse(Level2.dictionary.contains("is"));
        assertBoldTail(level, 2);
        assertEquals(View.VISIBLE, level.findViewById(R.id.button_reset_random).getVisibility());

        show(level, "much");
        // With "much" shown, the entry must start with "ch"; "ch" alone is too short and gets the
        // medium too-few message.
        assertEquals(string(R.string.too_few_2), enter(level, "ch"));
        assertEquals(string(R.string.suffix_medium), enter(level, "the"));
        assertEquals("THERE IS NO WORD: chqq", enter(level, "chqq"));
        assertEquals("much", text(level, R.id.text_view_input));

        enter(level, "church");
        assertEquals("church", text(level, R.id.text_view_input));
        assertBoldTail(level, 2);
        assertEquals(string(R.string.repeated), enter(level, "church"));
        assertEquals(1, Level2.usedWords.size());
    }

    /** Runs the clock past the timer, checks the score shown, saves it and finds it in ScoresAc. */
    private static void finishRoundAndSave(Activity level, String name, String shown, String stored) {
        // Every round here uses "button2", so idling the main looper for 2 minutes and 1 second
        // runs the timer to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(1));
        assertEquals(View.GONE, level.findViewById(R.id.edit_text_input).getVisibility());
        assertEquals(View.GONE, level.findViewById(R.id.button_ok).getVisibility());
        assertTrue(text(level, R.id.text_view_score).endsWith(shown));

        level.findViewById(R.id.button_score).performClick();
        // The score button starts ScoresAc with level, score, date and time extras, and that same
        // intent is then fed into ScoresAc.
        Intent saved = shadowOf(level).getNextStartedActivity();
        assertEquals(name, saved.getStringExtra("level"));
        assertEquals(stored, saved.getStringExtra("score"));
        ScoresAc scores = Robolectric.buildActivity(ScoresAc.class, saved).setup().get();
        TableLayout table = scores.findViewById(R.id.table_layout_in_scroll);
        // The round just saved is the last row; cell 0 is left out of the loop because it holds
        // the row number, not an extra.
        TableRow row = (TableRow) table.getChildAt(table.getChildCount() - 1);
        String[] cells = {name, saved.getStringExtra("date"), saved.getStringExtra("time"), stored};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], ((TextView) row.getChildAt(i + 1)).getText().toString());
        }
    }

    @Test
    public void roundEndScoresWordsLettersFactorAndMinutes() {
        Level1 easy = start(Level1.class, "button2");
        show(easy, "bus");
        enter(easy, "seems");
        // "seems" gives 1 word with 5 letters, at factor 1 over 2 minutes: 1 x 5 x 1 x 2 = 10. The
        // stored form puts the result first.
        finishRoundAndSave(easy, "EASY", "1 words x 5 letters x 1 x 2 minutes = 10",
                "10 = 1 words x 5 letters x 1 x 2");
        assertTrue(Level1.dictionary.isEmpty());

        Level2 medium = start(Level2.class, "button2");
        show(medium, "much");
        enter(medium, "church");
        enter(medium, "chair");
        // "church" (6) plus "chair" (5) gives 11 letters over 2 words, at factor 2 over 2 minutes:
        // 2 x 11 x 2 x 2 = 88.
        finishRoundAndSave(medium, "MEDIUM", "2 words x 11 letters x 2 x 2 minutes = 88",
                "88 = 2 words x 11 letters x 2 x 2");
        assertTrue(Level2.usedWords.isEmpty());
    }

    /** Presses Back, taps the dialog's button, then runs the clock past the timer. */
    private static void leave(Activity level, int dialogText) {
        // Back does not leave at once; it opens a dialog whose text depends on the level.
        level.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(dialogText), ((TextView) dialog.findViewById(R.id.dialog_textview)).getText().toString());
        dialog.findViewById(R.id.dialog_button).performClick();
        assertEquals(string(R.string.score_0), ShadowToast.getTextOfLatestToast());
        assertTrue(level.isFinishing());
        // The timer is run past its end after finishing, to show that it no longer reveals a score
        // line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(1));
        assertEquals(View.GONE, level.findViewById(R.id.text_view_score).getVisibility());
    }

    @Test
    public void backLeavesTheRoundWithoutScoreAndEmptiesTheLists() {
        Level1 easy = start(Level1.class, "button2");
        show(easy, "bus");
        enter(easy, "seems");
        leave(easy, R.string.dialog_easy);
        assertTrue(Level1.dictionary.isEmpty() && Level1.usedWords.isEmpty());

        Level2 medium = start(Level2.class, "button2");
        leave(medium, R.string.dialog_medium);
        assertTrue(Level2.dictionary.isEmpty() && Level2.usedWords.isEmpty());
    }

    /** Recreates the level, as a rotation does, then runs the clock past the timer. */
    private static <T extends Activity> void recreate(Class<T> level, List<String> dictionary) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), level).putExtra("button2", "b");
        ActivityController<T> controller = Robolectric.buildActivity(level, intent).setup();
        T old = controller.get();
        // The count is taken before recreating; an equal count afterwards shows the new instance
        // did not load the word list a second time.
        int words = dictionary.size();
        controller.recreate();
        assertEquals(words, dictionary.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(1));
        // Once the timer time has passed, only the recreated instance shows a score, so the first
        // instance's timer did not end a round.
        assertEquals(View.GONE, old.findViewById(R.id.text_view_score).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.text_view_score).getVisibility());
    }

    @Test
    public void recreatedLevelReadsTheListOnceAndStopsTheOldTimer() {
        recreate(Level1.class, Level1.dictionary);
        recreate(Level2.class, Level2.dictionary);
    }
}
