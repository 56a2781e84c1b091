package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_CAH_GetCashTransactionRequest extends RequestParam {
    public String accountNo;
    public String beginDate;
    public String endDate;
    public int pageIndex;
    public int pageSize;
}
