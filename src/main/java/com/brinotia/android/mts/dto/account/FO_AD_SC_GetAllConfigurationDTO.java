package com.brinotia.android.mts.dto.account;

public class FO_AD_SC_GetAllConfigurationDTO {
    public String confName;
    public String confValue;
}
