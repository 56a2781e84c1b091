// Stand-in for MPAndroidChart's Legend (v3.0.x API): where and how the set labels are listed.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
	public enum LegendVerticalAlignment {
		BOTTOM
	}

	public enum LegendHorizontalAlignment {
		LEFT
	}

	public enum LegendOrientation {
		HORIZONTAL
	}

	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
	private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
	private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
	private LegendPosition position;
	private boolean drawInside;
	private float formSize = 8f;
	private float xEntrySpace = 6f;
	private boolean wordWrapEnabled;

	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
		verticalAlignment = alignment;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
		horizontalAlignment = alignment;
	}

	public void setOrientation(LegendOrientation orientation) {
		this.orientation = orientation;
	}

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	/** True when the legend is centred below the chart, else it starts at the left. */
	public boolean isCentered() {
		return position == LegendPosition.BELOW_CHART_CENTER;
	}

	public void setDrawInside(boolean drawInside) {
		this.drawInside = drawInside;
	}

	/** The size in dp of the colour square before each label. */
	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}

	/** The gap in dp between two labels. */
	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public float getXEntrySpace() {
		return xEntrySpace;
	}

	public void setWordWrapEnabled(boolean enabled) {
		wordWrapEnabled = enabled;
	}
}
