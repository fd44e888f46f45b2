package com.zalvilix.knowyourvocabs;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Loops a TextView through fade-in, hold, fade-out and blank, with each animation's end listener
 * starting the next.
 */
public class TextViewFader {

	TextView textView;	
	Animation fadeInAnim, blankAnim, holdAnim, fadeOutAnim;
	int fadeDuration, blankDuration, holdDuration;
	
	public TextViewFader(TextView textView) {
		// Defaults are fade 400 ms, blank 200 ms and hold 400 ms. The fade runs twice per cycle,
		// so a full cycle is 400+400+400+200 = 1400 ms.
		this(textView, 400, 200, 400);	
	}
	
	public TextViewFader(TextView textView, int fadeDuration, 
			int blankDuration, int holdDuration) {

		this.textView = textView;
		this.fadeDuration = fadeDuration;
		this.blankDuration = blankDuration;
		this.holdDuration = holdDuration;
		
		// The duration fields must be set before this call, because createAnimations reads them.
		createAnimations();
	}
	
	private void createAnimations() {

		//--CREATE THE APPEARANCE OF TEXT
		this.fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnim.setDuration(fadeDuration);

		
		//--CREATE THE HOLD, keeping the text fully visible
		this.holdAnim = new AlphaAnimation(1.0f, 1.0f);
		holdAnim.setDuration(holdDuration);


		//--CREATE THE BLANKING/MAKING INVISIBLE OF TEXT
		this.blankAnim = new AlphaAnimation(0.0f, 0.0f);
		blankAnim.setDuration(blankDuration);
		
		//--'FADE-OUT' ANIMATION, a disappearing effect
		this.fadeOutAnim = new AlphaAnimation(1.0f,  0.0f);
		fadeOutAnim.setDuration(fadeDuration);

		
		//--DEAL WITH WHAT TO DO WHEN APPEARANCE ANIM HAS FINISHED
		fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation){
			}
			@Override
			public void onAnimationEnd(Animation animation)	{
				textView.startAnimation(holdAnim); 
				//...when the appearance ends, hold the text
			}
		});

		
		//--DEAL WITH WHAT TO DO WHEN HOLD ANIM HAS FINISHED
		holdAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation){
			}
			@Override
			public void onAnimationEnd(Animation animation)	{
				textView.startAnimation(fadeOutAnim); 
				//...when the hold ends, begin disappearance
			}
		});

		
		//--DEAL WITH WHAT TO DO WHEN FADEOUT ANIM HAS FINISHED
		fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation){
			}
			@Override
			public void onAnimationEnd(Animation animation)	{
				textView.startAnimation(blankAnim); 
				//...when the disappearance ends, keep the text blank
			}
		});
		
		//--DEAL WITH WHAT TO DO WHEN BLANK ANIM HAS FINISHED
		blankAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation){
			}
			@Override
			public void onAnimationEnd(Animation animation)	{
				textView.startAnimation(fadeInAnim); 
				//...when the blank ends, begin appearance
			}
		});

	  
	} //--END OF createAnimations()
	
	/**
	 * Enters the loop at the fade-out step. Blank then leads back to fade-in, and nothing in this
	 * class ends the loop.
	 */
	public void startFadeOut() {
		textView.startAnimation(fadeOutAnim);
	}

} //--END OF CLASS
