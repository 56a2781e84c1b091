package com.brinotia.chart.engine.chart;

/**
 * A chart item's value at a bar with the colour it is drawn in.
 */
public class Value {
	public float value;
	public int color;

	public Value(float value, int color) {
		this.value = value;
		this.color = color;
	}
}
