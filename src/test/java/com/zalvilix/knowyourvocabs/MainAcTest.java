/*
 * Taps each menu entry and checks where it leads. Level buttons open SelectTimeAc with only that
 * level's extra key, the third level shows a toast and starts nothing, and the scores button opens
 * ScoresAc without extras. The about dialog opens, and Back closes the menu only after the exit
 * dialog's button is tapped.
 */
package com.zalvilix.knowyourvocabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainAcTest {

    @Test
    public void menuOpensEachScreenAndBackAsksBeforeClosing() {
        MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();

        main.findViewById(R.id.button_level_1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectTimeAc.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("level1"));
        main.findViewById(R.id.button_level_2).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectTimeAc.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("level2"));
        // Each level button sets its own key, and the previous key is not carried over.
        assertNull(next.getStringExtra("level1"));

        main.findViewById(R.id.button_level_3).performClick();
        assertEquals("This feature is not available yet", ShadowToast.getTextOfLatestToast());
        // The toast is the only effect: no activity is queued.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.button_to_scores).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoresAc.class.getName(), next.getComponent().getClassName());
        // No extras is how ScoresAc is opened when there is no new result to store.
        assertNull(next.getExtras());

        main.findViewById(R.id.about_textview).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertNotNull(about.findViewById(R.id.textview_about_layout));
        about.dismiss();

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Pressing Back alone only shows the dialog; the activity keeps running until the button
        // is tapped.
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.dialog_button).performClick();
        assertTrue(main.isFinishing());
    }
}
