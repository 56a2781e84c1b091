package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_AS_GetNotifierRegistered_Request extends RequestParam {
    public String accountNo;
    public String effectiveFromDate;
    public String effectiveToDate;
    public int notifyAction;
    public int pageNumer;
    public int pageSize;
}
