package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_CM_PM_Get_CashBalanceResponse extends ResponseData {
    public TF_CM_PM_CashBalanceDTO result;
}
