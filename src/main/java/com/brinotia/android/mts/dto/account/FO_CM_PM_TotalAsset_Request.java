package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_PM_TotalAsset_Request extends RequestParam {
    public String accountNo;
}
