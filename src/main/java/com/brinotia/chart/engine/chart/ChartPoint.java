package com.brinotia.chart.engine.chart;

/**
 * The chart nearest to a touch and its distance; NaN while no chart is found.
 */
public class ChartPoint {
	public float range = Float.NaN;
	public Chart chart;
}
