package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class TF_AM_AI_Change_AuthenticateRequest extends RequestParam {
    public String pin;
    public String serialNumber;
    public String tokenCode;
    public int type;
}
