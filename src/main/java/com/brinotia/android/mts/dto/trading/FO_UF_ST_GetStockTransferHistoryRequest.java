package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_ST_GetStockTransferHistoryRequest extends RequestParam {
    public String accountNo;
    public String beginDate;
    public String contractNo;
    public String endDate;
    public int pageIndex;
    public int pageSize;
    public int secType;
    public int status;
    public String symbol;
}
