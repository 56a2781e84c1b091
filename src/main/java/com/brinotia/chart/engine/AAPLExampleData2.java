package com.brinotia.chart.engine;

/**
 * Volumes and times (ms, one trading day apart, weekends skipped) of the 132 sample bars
 * ExampleActivity shows: made up for the demo, not market data.
 */
public class AAPLExampleData2 {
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
