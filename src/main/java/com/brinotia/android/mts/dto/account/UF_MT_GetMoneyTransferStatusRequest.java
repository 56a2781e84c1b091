package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class UF_MT_GetMoneyTransferStatusRequest extends RequestParam {
    public String accountNo;
    public String beginDate;
    public String endDate;
    public int pageIndex;
    public int pageSize;
    public int status;
}
