// Stand-in for MPAndroidChart's LimitLine (v3.0.x API): a marked value with a label and a line style.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {
	public enum LimitLabelPosition {
		LEFT_TOP
	}

	private final float limit;
	private final String label;
	private LimitLabelPosition labelPosition;
	private int lineColor = Color.RED;
	private float[] dash;

	public LimitLine(float limit) {
		this(limit, "");
	}

	public LimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	public void setLabelPosition(LimitLabelPosition position) {
		labelPosition = position;
	}

	public void setLineColor(int color) {
		lineColor = color;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dash = new float[] { lineLength, spaceLength, phase };
	}
}
