package com.brinotia.android.mts.dto.trading;

public class FO_AD_SC_GetFeeRatioConfigurationDto {
    public String key;
    public float value;
}
