/*
 * Flashes an AnimTextView's background from black to its current text color and back once. The
 * view's animating flag makes overlapping starts do nothing. Before starting, it saves the text
 * color, sets the text black, then raises the flag so color updates arriving mid-flash are
 * deferred. Ending or cancelling clears the flag and restores the text color.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;

public class BackgroundAnimation {

	private AnimTextView textview;
	
	public BackgroundAnimation(AnimTextView lbl){
		textview = lbl;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void start() {
		if (!textview.isAnimating()) {
			ObjectAnimator animStart = ObjectAnimator.ofInt(textview,
					"backgroundColor", new int[] { Color.BLACK, textview.getCurrentTextColor() });
			animStart.setDuration(500);
			// ArgbEvaluator blends each color channel; plain int interpolation would blend the
			// packed values numerically. At 500 ms with one reversed repeat, the flash lasts about
			// one second.
			animStart.setEvaluator(new ArgbEvaluator());
			animStart.setRepeatCount(1);
			animStart.setRepeatMode(ValueAnimator.REVERSE);
			animStart.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (textview != null) {
						textview.setAnimating(false);
						textview.restoreColor();
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					if (textview != null) {
						textview.setAnimating(false);
						textview.restoreColor();
					}
				}
			});
			textview.backUpColor();
			// This must come before setAnimating(true), or black would be stored as a deferred
			// color instead of shown.
			textview.setTextColor(Color.BLACK);
			textview.setAnimating(true);
			animStart.start();
		}
	}
}
