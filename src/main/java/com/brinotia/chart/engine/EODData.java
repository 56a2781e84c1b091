package com.brinotia.chart.engine;

/**
 * End-of-day bars of one symbol: parallel arrays, one entry per bar, handed as they are to TA-Lib.
 * The constructor takes close before low, as EODDataManager passes them.
 */
public class EODData {
	private double[] open;
	private double[] high;
	private double[] low;
	private double[] close;
	private double[] volume;
	private long[] time;
	private int period;

	public EODData(double[] open, double[] high, double[] close, double[] low, double[] volume, long[] time, int period) {
		this.open = open;
		this.high = high;
		this.close = close;
		this.low = low;
		this.volume = volume;
		this.time = time;
		this.period = period;
	}

	public double[] getOpen() {
		return open;
	}

	public double[] getHigh() {
		return high;
	}

	public double[] getLow() {
		return low;
	}

	public double[] getClose() {
		return close;
	}

	public double[] getVolume() {
		return volume;
	}

	public long[] getTime() {
		return time;
	}

	public int getPeriod() {
		return period;
	}
}
