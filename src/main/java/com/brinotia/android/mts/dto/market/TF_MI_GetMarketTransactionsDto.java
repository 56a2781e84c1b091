/*
 * Holds one data point of market transaction history: open, close, high, low and change, share and
 * value totals, advance/decline counts, and times. share, value and setIndex are float, while the
 * other amounts are double.
 */
package com.brinotia.android.mts.dto.market;

public class TF_MI_GetMarketTransactionsDto {
	public float share;
	public float value;
	public double open;
	public double close;
	public double high;
	public double low;
	public double change;
	public double untraded;
	public double suspended;
	public double trade;
	public String tradeDate;
	public double priorClosePrice;
	public float setIndex;
	public double totalValue;
	public double totalshare;
	public double totalTrade;
	public long time;
	public long maxTime;
	public int advances;
	public int declines;
	public int nochange;
	public double percentBuy;
}
