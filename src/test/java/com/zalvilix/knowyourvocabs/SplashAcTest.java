/*
 * Starts the app's launcher activity, checks that it is SplashAc, and waits for it to open MainAc.
 * It then checks that the splash screen finishes on pause, so Back cannot return to it.
 */
package com.zalvilix.knowyourvocabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashAcTest {

    @Test
    public void launcherShowsSplashThenOpensMainAndLeavesNoSplashBehind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAc.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashAc> splash = Robolectric.buildActivity(SplashAc.class, launch).setup();
        // Nothing starts straight after setup, so the switch to MainAc is delayed.
        assertNull(shadowOf(app).peekNextStartedActivity());

        Intent next = null;
        // The loop polls in real time every 50 ms for up to 10 seconds; if nothing starts, next
        // stays null and the assertion below throws.
        for (int waited = 0; next == null && waited < 10000; waited += 50) {
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainAc.class.getName(), next.getComponent().getClassName());

        splash.pause();
        // Pausing the splash makes it finish, so it does not stay in the back stack.
        assertTrue(splash.get().isFinishing());
    }
}
