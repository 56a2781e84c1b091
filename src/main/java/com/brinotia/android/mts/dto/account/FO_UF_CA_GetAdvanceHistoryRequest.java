package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_CA_GetAdvanceHistoryRequest extends RequestParam {
    public String accountNo;
    public String beginAdvDate;
    public String beginTradeDate;
    public String contractNo;
    public String endAdvDate;
    public String endTradeDate;
    public int pageIndex;
    public int pageSize;
    public int status;
}
