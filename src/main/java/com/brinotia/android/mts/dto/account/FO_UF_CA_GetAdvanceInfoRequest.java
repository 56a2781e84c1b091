package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_CA_GetAdvanceInfoRequest extends RequestParam {
    public String accountNo;
}
