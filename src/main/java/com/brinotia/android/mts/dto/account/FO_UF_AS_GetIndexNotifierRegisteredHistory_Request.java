package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_AS_GetIndexNotifierRegisteredHistory_Request extends RequestParam {
    public String accountNo;
    public String fromDate;
    public String market;
    public int notifyAction;
    public int pageNumer;
    public int pageSize;
    public String symbol;
    public String toDate;
}
