package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_OE_CheckApprovalAccountRequest extends RequestParam {
    public String accountNo;
}
