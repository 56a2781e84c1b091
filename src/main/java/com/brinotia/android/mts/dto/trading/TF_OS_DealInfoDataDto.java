package com.brinotia.android.mts.dto.trading;

public class TF_OS_DealInfoDataDto {
    public double dealPrice;
    public String dealTime;
    public double dealVolume;
}
