package com.brinotia.android.mts.dto.trading;

public class FO_TF_COO_ST_GetAvgPrice {
    public double result;
}
