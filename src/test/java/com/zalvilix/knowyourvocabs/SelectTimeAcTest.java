/*
 * Checks that a timer button on SelectTimeAc starts the level named by the incoming extra's key
 * and passes on which timer button was chosen.
 */
package com.zalvilix.knowyourvocabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectTimeAcTest {

    @Test
    public void timerButtonStartsTheChosenLevelWithItsTime() {
        Intent fromMenu = new Intent(RuntimeEnvironment.getApplication(), SelectTimeAc.class)
                .putExtra("level2", "Level 2");
        SelectTimeAc select = Robolectric.buildActivity(SelectTimeAc.class, fromMenu).setup().get();

        select.findViewById(R.id.button_timer_5).performClick();

        Intent level = shadowOf(select).getNextStartedActivity();
        assertEquals(Level2.class.getName(), level.getComponent().getClassName());
        // The extra key names the tapped timer button, "button5", which the level reads to set its
        // time.
        assertNotNull(level.getStringExtra("button5"));
    }
}
