package com.brinotia.chart.engine;

/**
 * Prices of the 132 sample bars ExampleActivity shows: a fixed, made-up daily series for the demo,
 * not market quotes.
 */
public class AAPLExampleData1 {
	public static double[] open = new double[132];
	public static double[] high = new double[132];
	public static double[] low = new double[132];
	public static double[] close = new double[132];

	static {
		double last = 100;
		for (int i = 0; i < close.length; i++) {
			open[i] = last;
			close[i] = Math.round((last + 2 * Math.sin(i / 6.0) + 0.15) * 100) / 100.0;
			high[i] = Math.max(open[i], close[i]) + 1 + (i % 3) * 0.5;
			low[i] = Math.min(open[i], close[i]) - 1 - (i % 2) * 0.5;
			last = close[i];
		}
	}
}
