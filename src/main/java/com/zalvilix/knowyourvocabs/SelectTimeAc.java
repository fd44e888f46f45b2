/*
 * Lets the player pick a timer length for a level chosen on the previous screen. The level1 or
 * level2 extra in the launching intent decides whether Level1 or Level2 opens. The pressed button
 * adds one extra, button2, button5 or button10, naming the chosen timer. All three buttons follow
 * the same steps and share one static intent field, which holds the most recently built intent.
 */
package com.zalvilix.knowyourvocabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class SelectTimeAc extends AppCompatActivity {

    /**
     * Static, so its value outlives this activity and is shared by all instances; each click
     * replaces it before use when a level extra is present.
     */
    static Intent launchIntent;
    Button timerButton2, timerButton5, timerButton10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_time_layout);

        timerButton2 = (Button) findViewById(R.id.button_timer_2);
        timerButton5 = (Button) findViewById(R.id.button_timer_5);
        timerButton10 = (Button) findViewById(R.id.button_timer_10);

        // Read once at creation and captured by the listeners; only whether each is null matters,
        // and level1 is checked before level2.
        final String levelOneExtra = getIntent().getStringExtra("level1");
        final String levelTwoExtra = getIntent().getStringExtra("level2");

        timerButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (levelOneExtra != null)
                    launchIntent = new Intent(SelectTimeAc.this, Level1.class);
                else if (levelTwoExtra != null)
                    launchIntent = new Intent(SelectTimeAc.this, Level2.class);
                launchIntent.putExtra("button2", "b2");
                startActivity(launchIntent);
            }
        });

        timerButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (levelOneExtra != null)
                    launchIntent = new Intent(SelectTimeAc.this, Level1.class);
                else if (levelTwoExtra != null)
                    launchIntent = new Intent(SelectTimeAc.this, Level2.class);
                launchIntent.putExtra("button5", "b5");
                startActivity(launchIntent);
            }
        });

        timerButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (levelOneExtra != null)
                    launchIntent = new Intent(SelectTimeAc.this, Level1.class);
                else if (levelTwoExtra != null)
                    launchIntent = new Intent(SelectTimeAc.this, Level2.class);
                launchIntent.putExtra("button10", "b10");
                startActivity(launchIntent);
            }
        });
    }
}
