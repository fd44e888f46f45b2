/*
 * Opens ScoresAc twice. The first time it carries a finished round's extras, which it stores and
 * lists as a new table row; the second time it comes from the menu with no extras, lists the
 * stored row again, adds nothing and shows a toast. Back then closes it.
 */
package com.zalvilix.knowyourvocabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoresAcTest {

    @Test
    public void finishedRoundIsStoredAndListedAndTheMenuVisitStoresNothing() {
        Intent result = new Intent(RuntimeEnvironment.getApplication(), ScoresAc.class)
                .putExtra("level", "EASY").putExtra("date", "Tue 15 Dec 2026")
                .putExtra("time", "10:30").putExtra("score", "10 = 1 words x 5 letters x 1 x 2");
        ScoresAc scores = Robolectric.buildActivity(ScoresAc.class, result).setup().get();

        TableLayout table = scores.findViewById(R.id.table_layout_in_scroll);
        // The table holds two children: a header row plus the single stored round.
        assertEquals(2, table.getChildCount());
        TableRow row = (TableRow) table.getChildAt(1);
        // Cell 0 is the row number and is followed by the four extras in order.
        String[] cells = {"1", "EASY", "Tue 15 Dec 2026", "10:30", "10 = 1 words x 5 letters x 1 x 2"};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], ((TextView) row.getChildAt(i)).getText().toString());
        }
        // The newly stored row is given this background colour.
        assertEquals(Color.argb(80, 0, 240, 50), ((ColorDrawable) row.getBackground()).getColor());

        ScoresAc fromMenu = Robolectric.buildActivity(ScoresAc.class).setup().get();
        table = fromMenu.findViewById(R.id.table_layout_in_scroll);
        // The stored round outlives the first activity: the second instance lists it again without
        // adding a row.
        assertEquals(2, table.getChildCount());
        assertEquals("EASY", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("No new result achieved", ShadowToast.getTextOfLatestToast());

        fromMenu.onBackPressed();
        assertTrue(fromMenu.isFinishing());
    }
}
