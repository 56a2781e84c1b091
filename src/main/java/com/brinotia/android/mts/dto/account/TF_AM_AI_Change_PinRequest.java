package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class TF_AM_AI_Change_PinRequest extends RequestParam {
    public String newPin;
    public String oldPin;
    public String tokenCode;
}
