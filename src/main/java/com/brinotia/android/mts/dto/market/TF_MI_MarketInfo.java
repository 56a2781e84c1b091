/*
 * Holds one market's snapshot: status fields, index value with change and percent, traded value,
 * share and trade totals, and up, down and unchanged counts.
 */
package com.brinotia.android.mts.dto.market;

public class TF_MI_MarketInfo {
    public String market;
    public String marketStatus;
    public String webTradingStatus;
    public double indexValue;
    public double change;
    public double percent;
    public double totalValue;
    public long totalShare;
    public long totalTrade;
    public int upVolume;
    public int downVolume;
    public int unchangeVolume;
}
