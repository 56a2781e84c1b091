package com.brinotia.android.mts.dto.stock;

public class FO_UF_MI_GetOHLCVDTO {
    public double close;
    public double high;
    public double low;
    public double open;
    public String symbol;
    public String tradeDateTime;
    public double volume;
}
