/*
 * Shows the main menu and routes to the other screens. The level one and two buttons open
 * SelectTimeAc with an extra naming the level, while levels three and four only show a toast. The
 * scores button opens ScoresAc with no extras, so that screen only lists saved results. Tapping
 * the about text opens a cancelable dialog, and back asks for confirmation in a dialog before
 * finishing.
 */
package com.zalvilix.knowyourvocabs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MainAc extends AppCompatActivity implements Animation.AnimationListener {

    Button levelOneButton, levelTwoButton, levelThreeButton, levelFourButton, scoresButton;
    TextView aboutText;
    Animation dialogAnimation;
    private Animation aboutAnimation;
    /**
     * Static, so the last menu Intent stays reachable beyond this instance. Each level button
     * replaces it.
     */
    static Intent nextIntent;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Back is intercepted: only the dialog's button finishes this activity.
     */
    @Override
    public void onBackPressed() {

        // custom dialog for back button (display message and OK button)
        final Dialog dialog = new Dialog(MainAc.this);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_dialog);
        dialog.setTitle(R.string.press_to_back_to_menu);
        TextView dialogTextView = (TextView) dialog.findViewById(R.id.dialog_textview);
        dialogTextView.setText("This game is so interesting!");
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_button);
        dialogButton.setText(R.string.press_to_back_to_menu);
        // This activity's listener methods are empty, so the animation only plays.
        dialogAnimation = AnimationUtils.loadAnimation(MainAc.this, R.anim.anim_button_scores);
        dialogAnimation.setAnimationListener(this);
        dialogButton.startAnimation(dialogAnimation);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainAc.this.finish();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        levelOneButton = (Button) findViewById(R.id.button_level_1);
        levelTwoButton = (Button) findViewById(R.id.button_level_2);
        levelThreeButton = (Button) findViewById(R.id.button_level_3);
        levelFourButton = (Button) findViewById(R.id.button_level_4);
        scoresButton = (Button) findViewById(R.id.button_to_scores);
        aboutText = (TextView) findViewById(R.id.about_textview);

        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MainAc.this);
                dialog.setContentView(R.layout.about_layout);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_dialog);

                TextView textView = (TextView) dialog.findViewById(R.id.textview_about_layout);

                // This animation is loaded from the dialog text view's context and has no
                // listener.
                aboutAnimation = AnimationUtils.loadAnimation(textView.getContext(), R.anim.anim_button_scores);
                textView.startAnimation(aboutAnimation);

                dialog.setCancelable(true);
                dialog.setTitle("ABOUT KNOW YOUR VOCABS");
                dialog.show();
            }

        });

        levelOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextIntent = new Intent(MainAc.this, SelectTimeAc.class);
                // The two level buttons use the same target screen and differ only in the extra's
                // key and value.
                nextIntent.putExtra("level1", "Level 1");
                startActivity(nextIntent);
            }
        });

        levelTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextIntent = new Intent(MainAc.this, SelectTimeAc.class);
                nextIntent.putExtra("level2", "Level 2");
                startActivity(nextIntent);
            }
        });

        levelThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "This feature is not available yet", Toast.LENGTH_SHORT).show();
            }
        });

        levelFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "This feature is not available yet", Toast.LENGTH_SHORT).show();
            }
        });

        scoresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are added. ScoresAc treats that as no new result, so it skips the
                // insert and only lists the stored scores.
                Intent intent = new Intent(MainAc.this, ScoresAc.class);
                startActivity(intent);
            }
        });
    }
}
