/*
 * Touch listener that records where a touch starts and, on each move, flags a horizontal swipe
 * once the finger is more than 100 pixels sideways from that point; callers poll swipeDetected and
 * getAction. Only LR and RL are ever set, and onTouch returns true only for a move past that
 * distance.
 */
package com.brinotia.MTS.SwipeDetector;

import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

	public static enum Action {
		LR, // Left to Right
		RL, // Right to Left
		TB, // Top to bottom
		BT, // Bottom to Top
		None // when no action was detected
	}

	private static final String logTag = "SwipeDetector";
	private static final int HORIZONTAL_MIN_DISTANCE = 100;
	private float downX, downY, upX, upY;
	private Action mSwipeDetected = Action.None;

	public boolean swipeDetected() {
		return mSwipeDetected != Action.None;
	}

	public Action getAction() {
		return mSwipeDetected;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean output = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			mSwipeDetected = Action.None;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			upX = event.getX();
			upY = event.getY();

			// Down at x 300 and now at 150 gives 150, which is positive, so RL; a result stays set
			// until the next down.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// horizontal swipe detection
			if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE) {
				// left or right
				if (deltaX < 0) {
					mSwipeDetected = Action.LR;
					output = true;
				}
				else if (deltaX > 0) {
					mSwipeDetected = Action.RL;
					output = true;
				}
			}
			return output;
		}
		}
		return false;
	}

}
