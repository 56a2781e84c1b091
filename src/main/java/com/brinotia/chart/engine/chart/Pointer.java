package com.brinotia.chart.engine.chart;

/**
 * One bar on screen: its x and the y of each indicator item.
 */
public class Pointer {
	public float x;
	public float[] values;
}
