// Stand-in for MPAndroidChart's HorizontalBarChart (v3.0.x API).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Bars that grow across the chart, one per x value down its side.
 */
public class HorizontalBarChart extends BaseChart<BarData> {
	private boolean drawValueAboveBar = true;
	private int maxVisibleValueCount = 100;
	private boolean pinchZoom;
	private boolean fitBars;

	public HorizontalBarChart(Context context) {
		super(context);
	}

	public HorizontalBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isHorizontal() {
		return true;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		drawValueAboveBar = enabled;
	}

	@Override
	protected boolean isDrawValueAboveBar() {
		return drawValueAboveBar;
	}

	public void setMaxVisibleValueCount(int count) {
		maxVisibleValueCount = count;
	}

	@Override
	protected int getMaxVisibleValueCount() {
		return maxVisibleValueCount;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	/** The x range always leaves half a bar at each end, so every bar is shown whole. */
	public void setFitBars(boolean enabled) {
		fitBars = enabled;
	}

	/** Draws at once, without the animation. */
	public void animateY(int durationMillis) {
		invalidate();
	}

	@Override
	protected void drawData(Canvas canvas) {
		drawBars(canvas, getData());
	}
}
