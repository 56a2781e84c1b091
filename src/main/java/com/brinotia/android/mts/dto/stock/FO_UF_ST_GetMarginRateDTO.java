/*
 * Margin figures for one symbol: mRPRICE, aVLPP and mRRATE as longs, plus vALCANTRANS and volume
 * as doubles.
 */
package com.brinotia.android.mts.dto.stock;

public class FO_UF_ST_GetMarginRateDTO {
    public long mRPRICE;
    public long aVLPP;
    public long mRRATE;
    public String symbol;
    public double vALCANTRANS;
    public double volume;
}
