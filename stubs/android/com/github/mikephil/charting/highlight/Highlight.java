// Stand-in for MPAndroidChart's Highlight (v3.0.x API): the point a tap selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
	private final float x;
	private final float y;

	public Highlight(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
