// Stand-in for MPAndroidChart's LineDataSet (v3.0.x API): line style of a set of points.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
	public enum Mode {
		CUBIC_BEZIER
	}

	private Mode mode;
	private float cubicIntensity = 0.2f;
	private boolean drawCircles = true;
	private float lineWidth = 1f;
	private float circleRadius = 4f;
	private int circleColor = Color.rgb(140, 234, 255);
	private int highLightColor = Color.rgb(255, 187, 115);
	private int fillColor = Color.rgb(140, 234, 255);
	private int fillAlpha = 85;
	private boolean drawHorizontalHighlightIndicator = true;
	private IFillFormatter fillFormatter;

	public LineDataSet(List<Entry> values, String label) {
		super(values, label);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	public void setCubicIntensity(float intensity) {
		cubicIntensity = intensity;
	}

	public float getCubicIntensity() {
		return cubicIntensity;
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public void setFillAlpha(int alpha) {
		fillAlpha = alpha;
	}

	public void setDrawHorizontalHighlightIndicator(boolean enabled) {
		drawHorizontalHighlightIndicator = enabled;
	}

	public void setFillFormatter(IFillFormatter formatter) {
		fillFormatter = formatter;
	}
}
