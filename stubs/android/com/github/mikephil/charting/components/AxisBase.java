// Stand-in for MPAndroidChart's AxisBase (v3.0.x API): range, labels, grid and line of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
	private boolean drawGridLines = true;
	private int gridColor = Color.GRAY;
	private boolean drawAxisLine = true;
	private int axisLineColor = Color.GRAY;
	private boolean drawLabels = true;
	private IAxisValueFormatter valueFormatter;
	private Float axisMinimum;
	private Float axisMaximum;
	private float granularity;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setAxisLineColor(int color) {
		axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setDrawLabels(boolean enabled) {
		drawLabels = enabled;
	}

	public boolean isDrawLabelsEnabled() {
		return drawLabels;
	}

	public void setValueFormatter(IAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	/** The label of value: from the formatter given, else the number itself. */
	public String getFormattedLabel(float value) {
		if (valueFormatter != null) {
			return valueFormatter.getFormattedValue(value, this);
		}
		return value == (long) value ? Long.toString((long) value) : String.format("%.2f", value);
	}

	public void setAxisMinimum(float min) {
		axisMinimum = min;
	}

	/** The minimum set, or the given one from the data. */
	public float getAxisMinimum(float dataMin) {
		return axisMinimum != null ? axisMinimum : dataMin;
	}

	public void setAxisMaximum(float max) {
		axisMaximum = max;
	}

	/** The maximum set, or the given one from the data. */
	public float getAxisMaximum(float dataMax) {
		return axisMaximum != null ? axisMaximum : dataMax;
	}

	public void setGranularity(float granularity) {
		this.granularity = granularity;
	}

	public float getGranularity() {
		return granularity;
	}

	/** Limit lines are built by the callers but never added, so there are none to remove. */
	public void removeAllLimitLines() {
	}
}
