// Stand-in for MPAndroidChart's CandleEntry (v3.0.x API): one candle with high, low, open and close.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
	private final float high;
	private final float low;
	private final float open;
	private final float close;

	public CandleEntry(float x, float shadowH, float shadowL, float open, float close, Object data) {
		super(x, (shadowH + shadowL) / 2f, data);
		this.high = shadowH;
		this.low = shadowL;
		this.open = open;
		this.close = close;
	}

	public float getHigh() {
		return high;
	}

	public float getLow() {
		return low;
	}

	public float getOpen() {
		return open;
	}

	public float getClose() {
		return close;
	}
}
