// Stand-in for MPAndroidChart's ComponentBase (v3.0.x API): what description, legend and axes share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
	private boolean enabled = true;
	private int textColor = Color.BLACK;
	private float textSize = 10f;
	private float xOffset = 5f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	/** The size in dp. */
	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	/** The gap in dp between the labels and the chart. */
	public void setXOffset(float offset) {
		xOffset = offset;
	}

	public float getXOffset() {
		return xOffset;
	}
}
