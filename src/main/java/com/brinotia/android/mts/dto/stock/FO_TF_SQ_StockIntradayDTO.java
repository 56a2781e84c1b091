/*
 * One intraday data point for a stock: candle open, close, high and low, the tick's volume, value
 * and price, and running accumulated totals.
 */
package com.brinotia.android.mts.dto.stock;

public class FO_TF_SQ_StockIntradayDTO {
    public String stockSymbol;
    public String marketName;
    public String tradeDate;
    public int time;
    public int tranType;
    public double open;
    public double close;
    public double high;
    public double low;
    public long vol;
    public long val;
    public long price;
    public long accumulatedVal;
    public long accumulatedVol;
    public float highest;
    public float lowest;
}
