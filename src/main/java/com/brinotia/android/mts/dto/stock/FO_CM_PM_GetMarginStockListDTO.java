package com.brinotia.android.mts.dto.stock;

public class FO_CM_PM_GetMarginStockListDTO {
    public String bASKETID;
    public int canBuy;
    public int canSell;
    public long mRPRICERATE;
    public long mRRATIOLOAN;
    public String marketId;
    public double ratio;
    public String symbol;
}
