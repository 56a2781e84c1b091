package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class TF_CM_PM_Port_Folio_Request extends RequestParam {
    public String accountNo;
    public int pageIndex;
    public int pageSize;
    public String symbol;
}
