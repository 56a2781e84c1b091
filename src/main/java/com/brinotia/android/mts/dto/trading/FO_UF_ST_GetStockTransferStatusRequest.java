package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_ST_GetStockTransferStatusRequest extends RequestParam {
    public String accountNo;
    public String contractNo;
    public int pageIndex;
    public int pageSize;
    public int secType;
    public int status;
    public String symbol;
}
