/*
 * Runs a timed word-chain round: each accepted word must start with the last two letters of the
 * word on screen and appear in a word list read from the app's assets. onCreate fills the static
 * dictionary, shows a random starting word with its last two letters in bold, starts the countdown
 * and wires the buttons. The OK handler checks each entry and appends accepted ones to the static
 * usedWords list. When the timer ends, showScore turns usedWords into a score. The score button
 * then hands that score to ScoresAc and clears both static lists, and leaving through the back
 * dialog clears them too.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class Level2 extends AppCompatActivity implements Animation.AnimationListener{

    static String[] wordBuffer = new String[370073];
    /**
     * Static, so it outlives a single activity instance. It is filled in onCreate and cleared
     * after scoring or after leaving by the back dialog. Every lookup on this LinkedList is a
     * linear scan.
     */
    static LinkedList<String> dictionary = new LinkedList<String>();
    /**
     * Words accepted this round, in order. showScore sums their lengths, and the OK handler checks
     * new entries against it for repeats. Being static, it keeps its contents until the score or
     * back handler clears it.
     */
    static LinkedList<String> usedWords = new LinkedList<String>();
    private Animation buttonAnimation, infoAnimation, scoreAnimation;
    EditText inputField;
    TextView wordView, infoView, scoreView;
    Button okButton, resetButton, scoreButton;
    CountDownTimer countDownTimer;
    /**
     * Round length, set from the intent extras in onCreate. It is static, so if none of the three
     * extras is present it keeps its earlier value, which is zero on first use.
     */
    static long timeLimitMillis;
    /**
     * Suffix that the next word must start with. The OK handler recomputes it from wordView on
     * every press.
     */
    String lastTwoLetters;
    String currentWord;
    String typedWord = null;

    private String levelName;
    private String playDate;
    private String playTime;

    /**
     * summaryText is the on-screen form. scoreText puts the result first and is what gets passed
     * to ScoresAc. scoreText stays null until showScore runs, and the back dialog checks for that.
     */
    private String summaryText;
    private String scoreText;

    /**
     * Scores the round as words x total letters x 2 x minutes and shows it in scoreView. The cast
     * applies to timeLimitMillis before the division, so integer division gives whole minutes:
     * 120000 ms gives 2. Example: three words of 4, 5 and 6 letters in a 2-minute round give 3 x
     * 15 x 2 x 2 = 180. scoreText then becomes "180 = 3 words x 15 letters x 2 x 2".
     */
    private void showScore() {
        int minutes = (int) timeLimitMillis/60000;
        int numUsedWords = usedWords.size();
        int totalLetters = 0;
        for (int i = 0; i < numUsedWords; i++) {
            String usedWord = usedWords.get(i);
            totalLetters = totalLetters + usedWord.length();
        }
        String stringNumUsedWords = String.valueOf(numUsedWords);
        String stringTotalLetters = String.valueOf(totalLetters);
        // The product is computed in int arithmetic, so a very large result would wrap around
        // before it is turned into text.
        String finalScore = String.valueOf(numUsedWords * totalLetters * 2 * minutes);

        summaryText = stringNumUsedWords + " words x " + stringTotalLetters + " letters x 2 x "
                + minutes + " minutes = " + finalScore;
        scoreText = finalScore + " = " + stringNumUsedWords + " words x "
                + stringTotalLetters + " letters x 2 x " + minutes;

        scoreView.setVisibility(View.VISIBLE);
        scoreView.setText("LEVEL MEDIUM \n2 LAST LETTERS" + "\n" + summaryText);
        scoreView.startAnimation(scoreAnimation);
    }

    /**
     * Replaces the displayed word with a random dictionary entry and clears the input and info
     * text. Unlike the other places that show a word, it sets plain text without the bold span on
     * the last two letters. nextInt needs a positive bound, so this throws if the dictionary is
     * empty.
     */
    protected void pickRandomWord() {
        int dictionarySize = dictionary.size();
        Random randomizer = new Random();
        int randomWordIndex = randomizer.nextInt(dictionarySize);
        String randomWord = dictionary.get(randomWordIndex);

        wordView.setText(randomWord);
        // Used here only for the hint; the OK handler rereads the suffix from wordView itself.
        lastTwoLetters = randomWord.substring(randomWord.length() - 2);
        inputField.setHint("Start a word with \"" + lastTwoLetters + "\"");
        inputField.setText("");
        infoView.setText("");
    }

    /**
     * Fades the input box background from red to transparent over 600 ms. ObjectAnimator drives
     * the view's setBackgroundColor through the "backgroundColor" property, and ArgbEvaluator
     * blends each color channel between the two ends.
     */
    public void flashInputError() {

        int initialColor = Color.RED;
        int finalColor = Color.TRANSPARENT; // color of text box: flash from red to transparent
        ObjectAnimator.ofObject(inputField, "backgroundColor", new ArgbEvaluator(),
                initialColor, finalColor).setDuration(600).start();
    }

    /**
     * Runs the same 600 ms background fade as flashInputError, but on the word view, to mark an
     * accepted word.
     */
    public void flashCorrectWord() {

        int initialColor = 0xFF76FF03; // flash from green to transparent
        int finalColor = Color.TRANSPARENT;
        ObjectAnimator.ofObject(wordView, "backgroundColor",
                new ArgbEvaluator(), initialColor, finalColor).setDuration(600).start();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_layout);

        // Only whether each extra is present matters, not its value. The checks run in 2, 5, 10
        // order, so the first non-null extra sets the time limit and the title.
        String getMin2 = getIntent().getStringExtra("button2");
        String getMin5 = getIntent().getStringExtra("button5");
        String getMin10 = getIntent().getStringExtra("button10");
        if (getMin2 != null) {
            timeLimitMillis = 120000;
            setTitle("Level Medium (2 min)");
        } else if (getMin5 != null) {
            timeLimitMillis = 300000;
            setTitle("Level Medium (5 min)");
        } else if (getMin10 != null) {
            timeLimitMillis = 600000;
            setTitle("Level Medium (10 min)");
        }
        System.out.println("longTimer = " + timeLimitMillis + ", getMin2, getMin5, getMin10 = "
                + getMin2 + ", " + getMin5 + ", " + getMin10);

        wordView = (TextView) findViewById(R.id.text_view_input);
        wordView.setGravity(Gravity.CENTER);
        // This runs before any dictionary word is set, so it measures the text the layout starts
        // with, not a game word.
        if (wordView.getText().toString().length() > 50) {
            wordView.setTextSize(18);
        }
        infoView = (TextView) findViewById(R.id.text_view_info);
        infoView.setGravity(Gravity.CENTER);

        scoreView = (TextView) findViewById(R.id.text_view_score);
        scoreView.setVisibility(View.GONE);

        inputField = (EditText) findViewById(R.id.edit_text_input);
        inputField.setGravity(Gravity.CENTER);
        okButton = (Button) findViewById(R.id.button_ok);
        okButton.setGravity(Gravity.CENTER);
        scoreButton = (Button) findViewById(R.id.button_score);
        scoreButton.setVisibility(View.GONE);

        resetButton = (Button) findViewById(R.id.button_reset_random);

        // All three animations register this activity as their listener, but its listener methods
        // are empty.
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_button_scores);
        buttonAnimation.setAnimationListener(this);
        infoAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_text_info);
        infoAnimation.setAnimationListener(this);
        scoreAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_text_score);
        scoreAnimation.setAnimationListener(this);

        String line;
        // The static list is emptied first, so a recreated or new game does not double the entries.
        dictionary.clear();
        // try-with-resources closes the asset stream even when reading fails. On IOException only
        // the stack trace is printed, and the game continues with whatever lines were already
        // added.
        try (BufferedReader dictionaryReader = new BufferedReader(new InputStreamReader(
                    getAssets().open("words_1.txt")))) {
            while ((line = dictionaryReader.readLine()) != null) {
                dictionary.add(line);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        // delete all 2-letter words from dictionary list
        Iterator<String> iterator = dictionary.iterator();
        // Removing through the iterator is what allows deleting during the walk. Calling
        // dictionary.remove inside this loop would make the next iterator call throw
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            String word = iterator.next();
            if (word.length() == 2) {
                iterator.remove();
            }
        }

        // Does the same random pick as pickRandomWord, but inline, so that the first word also
        // gets the bold span on its last two letters.
        int dictionarySize = dictionary.size();
        Random randomizer = new Random();
        int randomWordIndex = randomizer.nextInt(dictionarySize);
        String randomWord = dictionary.get(randomWordIndex);
        wordView.setText(randomWord);
        String text = wordView.getText().toString();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK); // text default color is black
        StyleSpan bss = new StyleSpan(Typeface.BOLD); // last two letters in BOLD font

        // The span runs from length-2 to length, covering the last two characters. For example,
        // for "house" (length 5) it covers indices 3 to 5, which is "se". The word needs at least
        // two characters, or these offsets go negative.
        spanBuilder.setSpan(fcs, text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(bss, text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        wordView.setText(spanBuilder);
        inputField.setHint("Start a word with \"" + text.substring(text.length() - 2) + "\"");

        // Counts down the whole round. The 10-second tick does nothing, so only onFinish has an
        // effect.
        countDownTimer = new CountDownTimer(timeLimitMillis, 10000) {

            public void onTick(long millisUntilFinished) {

            }

            // Ends the round: it hides the playing controls, closes the soft keyboard, and shows
            // the score text and score button. showScore then fills in the result.
            public void onFinish() {
                inputField.setVisibility(View.GONE);
                wordView.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                infoView.setText("");
                infoView.setVisibility(View.GONE);
                resetButton.setVisibility(View.GONE);

                // The keyboard is hidden using the input field's window token, since that field is
                // where typing happened.
                InputMethodManager keyboardController = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboardController.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

                scoreView.setVisibility(View.VISIBLE);
                scoreButton.setVisibility(View.VISIBLE);
                scoreButton.startAnimation(buttonAnimation);

                showScore();
            }
        }.start();

        // Checks the typed entry against the displayed word. Branches are tested in this order:
        // empty, shorter than three letters, wrong start and unknown, wrong start but known, right
        // start but unknown, repeated, then accepted. So the repeat check only applies to a known
        // word with the right start. Every rejection keeps the current word, redraws it with its
        // bold suffix and clears the input.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The suffix is taken from whatever wordView shows, so a word set by the reset
                // button is checked the same way.
                currentWord = wordView.getText().toString();
                lastTwoLetters = currentWord.substring(currentWord.length() - 2);

                typedWord = inputField.getText().toString();

                // Computed once before any branch, against the words accepted so far. contains
                // compares with equals, so matching is case-sensitive.
                boolean duplicateTypedWord = usedWords.contains(typedWord);


                if (typedWord.isEmpty()) {
                    // empty input

                    flashInputError();

                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK); // text default color is black
                    StyleSpan bss = new StyleSpan(Typeface.BOLD); // last two letters in BOLD font

                    spanBuilder.setSpan(fcs, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanBuilder.setSpan(bss, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    wordView.setText(spanBuilder);

                    inputField.setHint("Start a word with \"" + lastTwoLetters + "\"");
                    inputField.setText("");
                }

                else if (typedWord.length() < 3) {
                    // animation: Too few letters

                    infoView.startAnimation(infoAnimation);
                    infoView.setText(R.string.too_few_2);
                    TextViewFader fader = new TextViewFader(infoView);
                    fader.startFadeOut();

                    flashInputError();

                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK); // text default color is black
                    StyleSpan bss = new StyleSpan(Typeface.BOLD); // last two letters in BOLD font

                    spanBuilder.setSpan(fcs, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanBuilder.setSpan(bss, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    wordView.setText(spanBuilder);

                    inputField.setHint("Start a word with \"" + lastTwoLetters + "\"");
                    inputField.setText("");
                }

                else {
                    // substring(0, 2) is safe here because the earlier branches have already
                    // excluded entries shorter than three characters.
                    String firstTwoLetters = typedWord.substring(0, 2);

                    // Example: with "house" shown, the suffix is "se". "seven" passes if it is
                    // listed and not yet used, while "tiger" lands here or in the next branch
                    // depending on whether it is listed. Because the conditions short-circuit, one
                    // press runs the linear dictionary.contains scan at most twice.
                    if ((!firstTwoLetters.equals(lastTwoLetters)) && (!dictionary.contains(typedWord))) {
                        // animation: invalid new word

                        infoView.startAnimation(infoAnimation);
                        infoView.setText("THERE IS NO WORD: " + typedWord);
                        TextViewFader fader = new TextViewFader(infoView);
                        fader.startFadeOut();

                        flashInputError();

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK); // text default color is black
                        StyleSpan bss = new StyleSpan(Typeface.BOLD); // last two letters in BOLD font

                        spanBuilder.setSpan(fcs, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.setSpan(bss, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        wordView.setText(spanBuilder);

                        inputField.setHint("Start a word with \"" + lastTwoLetters + "\"");
                        inputField.setText("");
                    }

                    else if ((!firstTwoLetters.equals(lastTwoLetters)) && dictionary.contains(typedWord)) {
                        // animation: valid word with a wrong beginning

                        flashInputError();

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK); // text default color is black
                        StyleSpan bss = new StyleSpan(Typeface.BOLD); // last two letters in BOLD font

                        spanBuilder.setSpan(fcs, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.setSpan(bss, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        wordView.setText(spanBuilder);

                        infoView.startAnimation(infoAnimation);
                        // Unlike the other rejection messages, this one is shown without a fader.
                        infoView.setText(R.string.suffix_medium);

                        inputField.setHint("Start a word with \"" + lastTwoLetters + "\"");
                        inputField.setText("");
                    }

                    else if ((firstTwoLetters.equals(lastTwoLetters)) && (!dictionary.contains(typedWord))) {
                        // animation: invalid new word

                        infoView.startAnimation(infoAnimation);
                        infoView.setText("THERE IS NO WORD: " + typedWord);
                        TextViewFader fader = new TextViewFader(infoView);
                        fader.startFadeOut();

                        flashInputError();

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK); // text default color is black
                        StyleSpan bss = new StyleSpan(Typeface.BOLD); // last two letters in BOLD font

                        spanBuilder.setSpan(fcs, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.setSpan(bss, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        wordView.setText(spanBuilder);

                        inputField.setHint("Start a word with \"" + lastTwoLetters + "\"");
                        inputField.setText("");
                    }

                    else if (duplicateTypedWord) {
                        // animation: repeated word

                        infoView.startAnimation(infoAnimation);
                        infoView.setText(R.string.repeated);

                        flashInputError();

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currentWord);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK); // text default color is black
                        StyleSpan bss = new StyleSpan(Typeface.BOLD); // last two letters in BOLD font

                        spanBuilder.setSpan(fcs, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.setSpan(bss, currentWord.length() - 2, currentWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        wordView.setText(spanBuilder);

                        inputField.setHint("Start a word with \"" + lastTwoLetters + "\"");
                        inputField.setText("");
                    }

                    else if ((firstTwoLetters.equals(lastTwoLetters)) && dictionary.contains(typedWord)) {
                        // animation: display word with last two letters bold
                        wordView.setText(typedWord);
                        infoView.setText("");
                        flashCorrectWord();

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(typedWord);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK); // text default color is black
                        StyleSpan bss = new StyleSpan(Typeface.BOLD); // last two letters in BOLD font

                        spanBuilder.setSpan(fcs, typedWord.length() - 2, typedWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.setSpan(bss, typedWord.length() - 2, typedWord.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        wordView.setText(spanBuilder);

                        // Example: accepting "seven" sets the hint to ask for a word starting with
                        // "en".
                        inputField.setHint("Good! Start a word with \"" + typedWord.substring(typedWord.length() - 2) + "\"");
                        inputField.setText("");
                        Animation fadeOutAnimation = AnimationUtils.loadAnimation(Level2.this, android.R.anim.fade_out);
                        wordView.startAnimation(fadeOutAnimation);

                        // Recorded only after acceptance, so both the score and the repeat check
                        // count accepted words only.
                        usedWords.add(typedWord);
                    }
                }
            }
        });

        // Lets the player swap the current word for another random one without affecting the
        // score.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickRandomWord();
            }
        });

        // This button only becomes visible after the timer finishes, so showScore has already set
        // scoreText. It sends level, date, time and score to ScoresAc as string extras, then
        // clears both static lists so the next round starts fresh.
        scoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                levelName = "MEDIUM";

                // Both formats use the device's default locale, and the date and time come from
                // two separate Calendar reads.
                DateFormat dateFormat = new SimpleDateFormat("EEE dd MMM yyyy");
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                playDate = dateFormat.format(Calendar.getInstance().getTime());
                playTime = timeFormat.format(Calendar.getInstance().getTime());

                Intent scoreIntent = new Intent(Level2.this, ScoresAc.class);
                scoreIntent.putExtra("level", levelName);
                scoreIntent.putExtra("date", playDate);
                scoreIntent.putExtra("time", playTime);
                scoreIntent.putExtra("score", scoreText);
                startActivity(scoreIntent);
                Toast.makeText(getApplicationContext(), "Score: " + scoreText, Toast.LENGTH_SHORT).show();

                // Clearing here is safe for the score, because startActivity has already been
                // given the extras that carry it.
                usedWords.clear();
                dictionary.clear();
            }
        });
    }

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
     * Back does not leave directly. A dialog is shown, and only its button stops the timer, clears
     * the lists and leaves.
     */
    @Override
    public void onBackPressed() {

        // custom dialog for back button (display message and OK button)
        final Dialog dialog = new Dialog(Level2.this);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_dialog);
        TextView dialogTextView = (TextView) dialog.findViewById(R.id.dialog_textview);
        dialogTextView.setText(R.string.dialog_medium);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_button);
        dialogButton.setText(R.string.press_to_back_to_menu);
        // Reassigns the same field that the score button animates with, loading a fresh animation
        // instance for the dialog button.
        buttonAnimation = AnimationUtils.loadAnimation(Level2.this, R.anim.anim_button_scores);
        buttonAnimation.setAnimationListener(this);
        dialogButton.startAnimation(buttonAnimation);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelled so that onFinish cannot fire after the player has left and touch this
                // activity's views.
                Level2.this.countDownTimer.cancel();

                if (scoreText == null) {
                    // no score computed yet when going back
                    Toast.makeText(getApplicationContext(), R.string.score_0, Toast.LENGTH_SHORT).show();
                }

                // Same reset as after scoring, so a later game does not reuse the old words.
                usedWords.clear();
                dictionary.clear();

                // finish followed by navigateUpTo targets MainAc as the screen to return to.
                finish();
                navigateUpTo(new Intent(getBaseContext(), MainAc.class));
            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown whenever the activity is destroyed, so a timer from an old instance
        // does not keep running.
        countDownTimer.cancel();
    }

}
