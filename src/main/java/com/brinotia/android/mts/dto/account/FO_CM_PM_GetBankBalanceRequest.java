package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_PM_GetBankBalanceRequest extends RequestParam {
    public String accountNo;
    public String bankAcc;
    public String bankName;
}
