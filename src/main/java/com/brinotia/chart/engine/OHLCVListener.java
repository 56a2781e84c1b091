package com.brinotia.chart.engine;

/**
 * Set on a Tab by the screen that supplies its bars for a symbol and period.
 */
public interface OHLCVListener {
	public void onRequestData(String symbol, int period);
}
