// Stand-in for MPAndroidChart's CandleDataSet (v3.0.x API): candle colours and shapes.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
	private int increasingColor = Color.GREEN;
	private int decreasingColor = Color.RED;
	private int shadowColor = Color.DKGRAY;
	private float barSpace = 0.1f;
	private float shadowWidth = 1f;
	private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
	private boolean showCandleBar = true;

	public CandleDataSet(List<CandleEntry> values, String label) {
		super(values, label);
	}

	public void setIncreasingColor(int color) {
		increasingColor = color;
	}

	public int getIncreasingColor() {
		return increasingColor;
	}

	public void setDecreasingColor(int color) {
		decreasingColor = color;
	}

	public int getDecreasingColor() {
		return decreasingColor;
	}

	public void setShadowColor(int color) {
		shadowColor = color;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public void setBarSpace(float space) {
		barSpace = space;
	}

	public float getBarSpace() {
		return barSpace;
	}

	public void setShadowWidth(float width) {
		shadowWidth = width;
	}

	public float getShadowWidth() {
		return shadowWidth;
	}

	public void setIncreasingPaintStyle(Paint.Style style) {
		increasingPaintStyle = style;
	}

	public Paint.Style getIncreasingPaintStyle() {
		return increasingPaintStyle;
	}

	public void setShowCandleBar(boolean show) {
		showCandleBar = show;
	}

	public boolean isShowCandleBar() {
		return showCandleBar;
	}

	@Override
	public float getLow(CandleEntry entry) {
		return entry.getLow();
	}

	@Override
	public float getHigh(CandleEntry entry) {
		return entry.getHigh();
	}
}
