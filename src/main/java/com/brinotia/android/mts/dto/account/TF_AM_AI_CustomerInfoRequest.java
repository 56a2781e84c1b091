package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class TF_AM_AI_CustomerInfoRequest extends RequestParam {
    public String accountNo;
}
