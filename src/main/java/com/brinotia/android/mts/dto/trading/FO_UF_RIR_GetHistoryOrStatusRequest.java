package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_RIR_GetHistoryOrStatusRequest extends RequestParam {
    public String accountNo;
    public String beginDate;
    public String endDate;
    public int pageIndex;
    public int pageSize;
    public int status;
    public String symbol;
    public int xtype;
}
