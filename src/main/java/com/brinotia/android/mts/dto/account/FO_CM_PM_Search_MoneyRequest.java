package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_PM_Search_MoneyRequest extends RequestParam {
    public String accountNo;
    public String moneyType;
}
