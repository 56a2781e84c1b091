package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_ST_GetStockTransferInfoRequest extends RequestParam {
    public String accountNo;
    public int pageIndex;
    public int pageSize;
    public String symbol;
}
