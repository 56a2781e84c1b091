package com.brinotia.android.mts.dto.account;

public class FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO {
    public double conditionValue;
    public String market;
    public double matchedValue;
    public String symbol;
    public String triggerDate;
    public String triggerTime;
    public int type;
}
