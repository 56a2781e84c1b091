package com.brinotia.android.mts.dto.account;

public class FO_AD_SC_GetConfigurationHolidayDTO {
    public String holiday;
    public boolean repeat;
}
