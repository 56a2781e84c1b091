package com.brinotia.android.mts.dto.account;

public class FO_UF_AS_GetNotifierDTO {
    public String accountNo;
    public String actionName;
    public double conditionValue;
    public long id;
    public double matchedValue;
    public String symbol;
    public int type;
}
