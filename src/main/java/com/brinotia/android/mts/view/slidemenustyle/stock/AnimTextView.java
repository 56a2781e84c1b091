/*
 * A TextView that can hold back text-color changes while an animation runs. While the animating
 * flag is set, both setTextColor overloads only record the requested color. restoreColor then
 * applies that recorded request, or the color saved by backUpColor if none came in. backUpColor
 * must therefore be called before the flag is raised.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnimTextView extends TextView {

	private boolean isAnimating, changeColorAfterAnim;
	private int backupColor;
	private int colorAfterAnim;
	private ColorStateList colorStateAfterAnim;

	public AnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimTextView(Context context) {
		super(context);
	}

	public void backUpColor() {
		backupColor = getCurrentTextColor();
	}

	public void restoreColor() {

		// A pending ColorStateList wins over a pending int color, even if the int was requested
		// later.
		if (changeColorAfterAnim) {
			changeColorAfterAnim = false;
			if (colorStateAfterAnim != null) {
				setTextColor(colorStateAfterAnim);
				colorStateAfterAnim = null;
			} else {
				setTextColor(colorAfterAnim);
			}
		} else {
			// With no request during the animation, the color saved by backUpColor comes back.
			setTextColor(backupColor);
		}
	}

	public boolean isAnimating() {
		return isAnimating;
	}

	public void setAnimating(boolean value) {
		isAnimating = value;
	}

	@Override
	public void setTextColor(int color) {
		if (isAnimating) {
			changeColorAfterAnim = true;
			colorAfterAnim = color;
		} else {
			super.setTextColor(color);
		}
	}

	@Override
	public void setTextColor(ColorStateList colors) {
		if (isAnimating) {
			changeColorAfterAnim = true;
			colorStateAfterAnim = colors;
		} else {
			super.setTextColor(colors);
		}
	}
}
