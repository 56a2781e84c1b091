package com.brinotia.android.mts.dto.account;

public class FO_AM_AI_GetPhones {
    public int isActive;
    public String phone;
}
