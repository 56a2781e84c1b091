package com.brinotia.android.mts.dto.account;

public class FO_AM_AI_GetEmailSmsInfoDTO {
    public String aLLOWCHANGE;
    public String cDCONTENT;
    public String cODE;
    public String gROUPCODE;
    public String rEGISTERED;
    public String sUBJECT;
}
