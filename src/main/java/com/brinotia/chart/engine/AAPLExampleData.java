package com.brinotia.chart.engine;

/**
 * Prices of the 132 sample bars ExampleActivity shows: a fixed, made-up daily series for the demo,
 * not market quotes.
 */
public class AAPLExampleData {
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

	/**
	 * Volumes and times (ms, one trading day apart, weekends skipped) of the 132 sample bars
	 * ExampleActivity shows: made up for the demo, not market data.
	 */
	public static double[] volume = new double[132];
	public static long[] time = new long[132];

	static {
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.clear();
		day.set(2013, java.util.Calendar.JANUARY, 2);
		for (int i = 0; i < time.length; i++) {
			while (day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY
					|| day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY) {
				day.add(java.util.Calendar.DATE, 1);
			}
			time[i] = day.getTimeInMillis();
			volume[i] = 1000000 + (i * 7919 % 13) * 150000;
			day.add(java.util.Calendar.DATE, 1);
		}
	}
}
