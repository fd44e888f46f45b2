/*
 * Runs one timed round of a word-chain game: a random word from the words_1.txt asset is shown
 * with its last letter in bold, and the player must type a dictionary word that starts with that
 * letter and has not been used yet. onCreate reads the round length from whichever intent extra is
 * present, loads the word list into the static dictionary, and starts a CountDownTimer. The OK
 * handler checks each entry against the last letter, the dictionary and the static usedWords list.
 * When the timer ends, showScore turns usedWords into a score, and the score button sends it with
 * the date and time to ScoresAc.
 */
package com.zalvilix.knowyourvocabs;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Random;

public class Level1 extends AppCompatActivity implements Animation.AnimationListener {

    static String[] allWords = new String[370073];
    /**
     * Every line of words_1.txt, refilled in each onCreate. The validity checks call contains,
     * which scans the whole LinkedList on every call.
     */
    static LinkedList<String> dictionary = new LinkedList<>();
    /**
     * Words accepted this round, in order. The repeat check and the score both use it. It is
     * static and onCreate does not clear it, so only the score button and the back dialog reset
     * it.
     */
    static LinkedList<String> usedWords = new LinkedList<>();
    TextView wordView;
    TextView infoView;
    TextView scoreView;
    EditText wordInput;
    Button okButton;
    Button scoreButton;
    Button resetButton;
    /**
     * Cancelled in onDestroy and by the back dialog's button.
     */
    CountDownTimer countDownTimer;
    String typedWord = null;
    /**
     * Recomputed from wordView on each OK press. That makes the view's text the real source of the
     * letter to match, even after pickRandomWord sets this field.
     */
    String lastLetter;
    String currentWord;
    private Animation buttonAnim;
    private Animation scoreAnim;
    private Animation infoAnim;
    private String levelName;
    private String dateText;
    private String timeText;
    /**
     * Set only by showScore, so it stays null until the timer finishes. The back dialog uses that
     * null to tell the player no score was made.
     */
    private String scoreText;
    private String scoreSummary;
    /**
     * Round length in milliseconds. Only the three extras checked in onCreate set it, and it is
     * static, so it is shared by every instance.
     */
    static long timeLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_layout);
        String getMin2 = getIntent().getStringExtra("button2");
        String getMin5 = getIntent().getStringExtra("button5");
        String getMin10 = getIntent().getStringExtra("button10");
        // Only the first non-null extra counts, checked in the order 2, 5, 10. Only the extra's
        // presence is used, never its value. 120000 ms is 2 minutes, 300000 is 5 and 600000 is 10.
        if (getMin2 != null) {
            timeLimit = 120000;
            setTitle("Level Easy (2 min)");
        } else if (getMin5 != null) {
            timeLimit = 300000;
            setTitle("Level Easy (5 min)");
        } else if (getMin10 != null) {
            timeLimit = 600000;
            setTitle("Level Easy (10 min)");
        }
        System.out.println("longTimer = " + timeLimit + ", getMin2, getMin5, getMin10 = " + getMin2 + ", " + getMin5 + ", " + getMin10);

        wordView = (TextView) findViewById(R.id.text_view_input);
        wordView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        // This runs before any word is placed, so it measures whatever text the layout gives the
        // view.
        if (wordView.getText().toString().length() > 50) {
            wordView.setTextSize(18);
        }
        infoView = (TextView) findViewById(R.id.text_view_info);
        infoView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        scoreView = (TextView) findViewById(R.id.text_view_score);
        // The score view and score button stay hidden until onFinish shows them. Reset stays
        // hidden unless the shown word ends in x or z.
        scoreView.setVisibility(View.GONE);
        wordInput = (EditText) findViewById(R.id.edit_text_input);
        wordInput.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        okButton = (Button) findViewById(R.id.button_ok);
        okButton.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        scoreButton = (Button) findViewById(R.id.button_score);
        scoreButton.setVisibility(View.GONE);
        resetButton = (Button) findViewById(R.id.button_reset_random);
        resetButton.setVisibility(View.GONE);

        // All three animations report to this activity's listener methods.
        buttonAnim = AnimationUtils.loadAnimation(this, R.anim.anim_button_scores);
        buttonAnim.setAnimationListener(this);
        infoAnim = AnimationUtils.loadAnimation(this, R.anim.anim_text_info);
        infoAnim.setAnimationListener(this);
        scoreAnim = AnimationUtils.loadAnimation(this, R.anim.anim_text_score);
        scoreAnim.setAnimationListener(this);

        // Emptied first because the list is static and can still hold an earlier round's words,
        // which would otherwise be added a second time.
        dictionary.clear();
        try (BufferedReader readEasy =
                    new BufferedReader(new InputStreamReader(getAssets().open("words_1.txt")))) {
            String word;
            while ((word = readEasy.readLine()) != null) {
                dictionary.add(word);
            }
        } catch (IOException e) {
            // On a read failure the stack trace is printed, and any lines read before the failure
            // stay in the list.
            e.printStackTrace();
        }

        int howMany = dictionary.size();
        Random pickWord = new Random();
        // nextInt needs a positive bound, so an empty dictionary here throws
        // IllegalArgumentException. With 1000 words, for example, the index falls in 0..999.
        int whatWord = pickWord.nextInt(howMany);
        String randomWord = dictionary.get(whatWord);
        wordView.setText(randomWord);
        // Read back from the view so the spans below cover exactly the text shown.
        String wordString = wordView.getText().toString();
        // Highlight the last letter, which the next word must start with
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(wordString);
        ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The range length-1 to length covers only the last character. For cat that is index 2 to
        // 3, the t.
        spanBuilder.setSpan(blackForegroundColorSpan, wordString.length() - 1, wordString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(styleSpan, wordString.length() - 1, wordString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordView.setText(spanBuilder);
        wordInput.setHint("Start a word with \"" + wordString.substring(wordString.length()-1) + "\"");
        // A word ending in x or z brings up the reset button, which calls pickRandomWord to show a
        // different word.
        if (wordString.substring(wordString.length()-1).equals("x") ||
                wordString.substring(wordString.length()-1).equals("z")) {
            infoView.setText("YOU CAN PRESS RESET BUTTON");
            resetButton.setVisibility(View.VISIBLE);
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRandomWord();
            }
         });

        // The 10000 ms tick interval goes unused because onTick is empty; only onFinish matters.
        // start() runs here, so the clock begins as soon as the activity is created.
        countDownTimer = new CountDownTimer(timeLimit, 10000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                // Hides every input control and the soft keyboard so no more words can be entered,
                // then reveals and fills in the score.
                wordInput.setVisibility(View.GONE);
                wordView.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                infoView.setText("");
                infoView.setVisibility(View.GONE);
                resetButton.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(wordInput.getWindowToken(), 0);
                scoreView.setVisibility(View.VISIBLE);
                scoreButton.setVisibility(View.VISIBLE);
                scoreButton.startAnimation(buttonAnim);
                showScore();
            }
        }.start();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toString drops the spans and gives the plain current word. Its last character is
                // the letter the answer must start with.
                currentWord = wordView.getText().toString();
                lastLetter = currentWord.substring(currentWord.length() - 1);
                typedWord = wordInput.getText().toString();
                // Computed before any branch, so it reflects usedWords as it was before this
                // entry.
                boolean sameWord = usedWords.contains(typedWord);
                // An empty entry only flashes the input red and redraws the current word with its
                // highlight. No message is shown.
                if (typedWord.isEmpty()) {
                    flashInputRed();
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                    ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spanBuilder.setSpan(blackForegroundColorSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanBuilder.setSpan(styleSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordView.setText(spanBuilder);
                    wordInput.setHint("Start a word with \"" + lastLetter + "\"");
                    wordInput.setText("");
                } else if (typedWord.length() < 2) {
                    infoView.startAnimation(infoAnim);
                    infoView.setText(R.string.too_few_1);
                    new TextViewFader(infoView).startFadeOut();
                    flashInputRed();
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                    ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spanBuilder.setSpan(blackForegroundColorSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanBuilder.setSpan(styleSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordView.setText(spanBuilder);
                    wordInput.setHint("Start a word with \"" + lastLetter + "\"");
                    wordInput.setText("");
                } else {
                    // The four branches below cover every pairing of a letter match with
                    // dictionary membership. Both checks use case-sensitive String comparison, so
                    // Cat matches neither a last letter c nor an entry cat.
                    String firstLetter = typedWord.substring(0, 1);
                    // A word missing from the dictionary gets the not-a-word message, faded out,
                    // and the current word stays.
                    if (!firstLetter.equals(lastLetter) && !dictionary.contains(typedWord)) {
                        infoView.startAnimation(infoAnim);
                        infoView.setText("THERE IS NO WORD: " + typedWord);
                        new TextViewFader(infoView).startFadeOut();
                        flashInputRed();
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                        ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        spanBuilder.setSpan(blackForegroundColorSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.setSpan(styleSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        wordView.setText(spanBuilder);
                        wordInput.setHint("Start a word with \"" + lastLetter + "\"");
                        wordInput.setText("");
                    } else if (!firstLetter.equals(lastLetter) && dictionary.contains(typedWord)) {
                        flashInputRed();
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                        ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        spanBuilder.setSpan(blackForegroundColorSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.setSpan(styleSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        wordView.setText(spanBuilder);
                        infoView.startAnimation(infoAnim);
                        infoView.setText(R.string.suffix_easy);
                        wordInput.setHint("Start a word with \"" + lastLetter + "\"");
                        wordInput.setText("");
                    } else if (firstLetter.equals(lastLetter) && !dictionary.contains(typedWord)) {
                        infoView.startAnimation(infoAnim);
                        infoView.setText("THERE IS NO WORD: " + typedWord);
                        new TextViewFader(infoView).startFadeOut();
                        flashInputRed();
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                        ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        spanBuilder.setSpan(blackForegroundColorSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.setSpan(styleSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        wordView.setText(spanBuilder);
                        wordInput.setHint("Start a word with \"" + lastLetter + "\"");
                        wordInput.setText("");
                    } else if (firstLetter.equals(lastLetter) && dictionary.contains(typedWord)) {
                        // This is the only place a word is accepted. For example, with cat shown,
                        // typing tea (not yet used) makes tea the shown word, and the next answer
                        // must start with a.
                        if (!sameWord) {
                            // Plain text is set first so the green flash runs on the new word. The
                            // spanned copy then replaces it with the last letter highlighted.
                            wordView.setText(typedWord);
                            flashWordGreen();
                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(typedWord);
                            ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            spanBuilder.setSpan(blackForegroundColorSpan, typedWord.length() - 1, typedWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            spanBuilder.setSpan(styleSpan, typedWord.length() - 1, typedWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            wordView.setText(spanBuilder);
                            wordInput.setHint("Good! Start a word with \"" + typedWord.substring(typedWord.length() - 1) + "\"");
                            wordInput.setText("");
                            Animation wordFadeOut = AnimationUtils.loadAnimation(Level1.this, android.R.anim.fade_out);
                            wordView.startAnimation(wordFadeOut);
                            // Added after all the checks, so the next press's sameWord sees it and
                            // each word counts only once in the score.
                            usedWords.add(typedWord);
                            // The reset button and its hint follow the new word's ending.
                            // Otherwise both are cleared so a stale offer does not stay on screen.
                            if (typedWord.substring(typedWord.length()-1).equals("x") || typedWord.substring(typedWord.length()-1).equals("z")) {
                                infoView.setText("YOU CAN PRESS RESET BUTTON");
                                resetButton.setVisibility(View.VISIBLE);
                            } else {
                                resetButton.setVisibility(View.GONE);
                                infoView.setText("");
                            }
                        } else {
                            // Repeated word: the current word stays, and the repeated text is
                            // shown without fading.
                            infoView.startAnimation(infoAnim);
                            infoView.setText(R.string.repeated);
                            flashInputRed();
                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                            ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            spanBuilder.setSpan(blackForegroundColorSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            spanBuilder.setSpan(styleSpan, currentWord.length() - 1, currentWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            wordView.setText(spanBuilder);
                            wordInput.setHint("Start a word with \"" + lastLetter + "\"");
                            wordInput.setText("");
                        }

                    }
                }
            }
        });

        scoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is formatted as day name, day, month name and year, and the time as
                // 24-hour hours:minutes. Both come from the moment of the press and go to ScoresAc
                // with the level and scoreText.
                levelName = "EASY";
                DateFormat dateFormat = new SimpleDateFormat("EEE dd MMM yyyy");
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                dateText = dateFormat.format(Calendar.getInstance().getTime());
                timeText = timeFormat.format(Calendar.getInstance().getTime());
                Intent scoreIntent= new Intent(Level1.this, ScoresAc.class);
                scoreIntent.putExtra("level", levelName);
                scoreIntent.putExtra("date", dateText);
                scoreIntent.putExtra("time", timeText);
                scoreIntent.putExtra("score", scoreText);
                startActivity(scoreIntent);
                // The toast shows the same scoreText that was put in the intent.
                Toast.makeText(getApplicationContext(), "Score: "+scoreText, Toast.LENGTH_SHORT).show();
                usedWords.clear();
                // dictionary and usedWords are static and outlive this activity, so both are
                // emptied before leaving; otherwise the next round starts with old used words.
                dictionary.clear();
            }
        });

    }

    // Score = words x letters x level factor x minutes
    private void showScore() {
        // The level factor is fixed at 1 here. Time is in whole minutes: 120000 / 60000 gives 2.
        int valFactor = 1;
        int time = (int) timeLimit/60000;
        int totalWords = usedWords.size();
        int totalLetters = 0;
        // Example for a 2-minute round with cat, tea and ant used: 3 words and 3 + 3 + 3 = 9
        // letters, so the score is 3 x 9 x 1 x 2 = 54.
        for (int i = 0; i < totalWords; i++) {
            totalLetters += usedWords.get(i).length();
        }
        String totalWordsString = String.valueOf(totalWords);
        String totalLettersString = String.valueOf(totalLetters);
        String timeString = valFactor + " x " + time;
        int totalScore = totalWords * totalLetters * valFactor * time;
        String totalScoreString = String.valueOf(totalScore);
        // scoreSummary is the on-screen line. scoreText puts the total first and leaves out the
        // word minutes, as in 54 = 3 words x 9 letters x 1 x 2, and it is the text that is passed
        // on and shown in the toast.
        scoreSummary = totalWordsString + " words x " + totalLettersString + " letters x "
                + timeString + " minutes = " + totalScoreString;
        scoreText = totalScoreString + " = " + totalWordsString + " words x " + totalLettersString + " letters x "
                + timeString;
        scoreView.setVisibility(View.VISIBLE);
        scoreView.setText("LEVEL EASY \n1 LAST LETTER" + "\n" + scoreSummary );
        scoreView.startAnimation(scoreAnim);
    }

    /**
     * Called by the reset button. It replaces the shown word with another random one without the
     * highlight, clears the input and hides reset. Like onCreate, it needs a non-empty dictionary
     * for nextInt.
     */
    protected void pickRandomWord () {
        int howMany = dictionary.size();
        Random pickWord = new Random();
        int whatWord = pickWord.nextInt(howMany);
        String randomWord = dictionary.get(whatWord);
        wordView.setText(randomWord);
        lastLetter = randomWord.substring(randomWord.length() - 1);
        wordInput.setHint("Start a word with \"" + lastLetter + "\"");
        wordInput.setText("");
        resetButton.setVisibility(View.GONE);
        infoView.setText("");
    }

    /**
     * ObjectAnimator drives the view's backgroundColor property, and ArgbEvaluator blends from red
     * to transparent over 600 ms, so the input ends with no background color.
     */
    public void flashInputRed() {
        ObjectAnimator
                .ofObject(wordInput, "backgroundColor", new ArgbEvaluator(), Color.RED, Color.TRANSPARENT)
                .setDuration(600)
                .start();
    }

    public void flashWordGreen() {
        // The value is parsed as ARGB with a full FF alpha, giving an opaque start for the fade to
        // transparent.
        int green = Color.parseColor("#FF76FF03");
        ObjectAnimator
                .ofObject(wordView, "backgroundColor", new ArgbEvaluator(), green, Color.TRANSPARENT)
                .setDuration(600)
                .start();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action. Back only opens this dialog; the screen is left
        // through the dialog's button.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_dialog);
        TextView dialogTextView = (TextView) dialog.findViewById(R.id.dialog_textview);
        dialogTextView.setText(R.string.dialog_easy);
        Button button = (Button) dialog.findViewById(R.id.dialog_button);
        button.setText(R.string.press_to_back_to_menu);
        // Reloads buttonAnim and registers the listener again for the dialog button. The field now
        // refers to this new instance.
        buttonAnim = AnimationUtils.loadAnimation(this, R.anim.anim_button_scores);
        buttonAnim.setAnimationListener(this);
        button.startAnimation(buttonAnim);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The timer is cancelled before finishing so onFinish cannot run while the screen
                // is closing. The lists are cleared for the same static-lifetime reason as in the
                // score button.
                countDownTimer.cancel();
                if (scoreText == null) {
                    Toast.makeText(getApplicationContext(), R.string.score_0, Toast.LENGTH_SHORT).show();
                }
                usedWords.clear();
                dictionary.clear();
                Level1.this.finish();
                // navigateUpTo with MainAc takes the player back to that activity.
                navigateUpTo(new Intent(getBaseContext(), MainAc.class));
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onFinish does not fire and touch views after the activity is gone.
        countDownTimer.cancel();
    }

    /**
     * The three listener methods are required by Animation.AnimationListener and are empty, so the
     * animations only change how things look.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
