package com.brinotia.android.mts.dto.account;

public class FO_AD_SC_GetConfigurationWorkingDTO {
    public boolean isWork;
    public String workingDay;
}
