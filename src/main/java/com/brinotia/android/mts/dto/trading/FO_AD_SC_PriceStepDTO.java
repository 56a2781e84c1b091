package com.brinotia.android.mts.dto.trading;

public class FO_AD_SC_PriceStepDTO {
    public String market;
    public double max;
    public Double min;
    public double priceStep;
    public String stockType;
    public int volumeUnit;
}
