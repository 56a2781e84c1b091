package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_CheckPasswordPinRequest extends RequestParam {
    public int optionCheck;
    public String pinPassToken;
}
