/*
 * Pairs a stock symbol with an int change flag, both set once by the constructor.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

public class DynamicChange {

	/**
	 * Symbol for changed stock
	 */
	public String symbol;

	public int flagChange;

	public DynamicChange(String symbol, int flagChange) {
		this.symbol = symbol;
		this.flagChange = flagChange;
	}
}
