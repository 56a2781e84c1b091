package com.brinotia.android.mts.dto.account;

public class FO_UF_CA_GetAdvanceStatusDTO {
    public double advanceFEE;
    public int advanceStatus;
    public String advanceTime;
    public String contractNo;
    public String dueDate;
    public double grossAdvance;
    public double nETAdvance;
    public double tAX;
    public String tradeDate;
}
