package com.brinotia.android.mts.dto.account;

public class TF_AM_AI_Get_ContactInfoDTO {
    public String contactEmail;
    public String contactPhone;
}
