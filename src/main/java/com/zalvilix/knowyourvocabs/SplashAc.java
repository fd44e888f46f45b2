/*
 * Shows the splash layout, then after about one second a background thread starts MainAc, and the
 * splash finishes itself once it is paused.
 */
package com.zalvilix.knowyourvocabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashAc extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        Thread startThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    // the main screen is still opened below
                } finally {
                    // Placed in finally so MainAc opens even if the sleep is interrupted.
                    Intent mainIntent = new Intent(SplashAc.this, MainAc.class);
                    startActivity(mainIntent);
                }
            }
        };
        startThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the splash when MainAc covers it, so Back does not return here.
        finish();
    }
}
