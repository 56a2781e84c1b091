package com.brinotia.android.mts.dto.account;

public class FO_AM_NS_GetNotifySetting_DTO {
    public String customerId;
    public int getNotifyAction;
    public long id;
    public String notifyAction;
    public int notifyType;
}
