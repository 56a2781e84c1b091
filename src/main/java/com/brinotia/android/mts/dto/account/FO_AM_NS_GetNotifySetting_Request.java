package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_NS_GetNotifySetting_Request extends RequestParam {
    public String accountNo;
    public int notifyAction;
    public int pageNumber;
    public int pageSize;
}
