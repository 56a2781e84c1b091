package com.brinotia.android.mts.dto.account.cc;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_CC_GetCC_Request extends RequestParam {
    public String cCCustomerId;
    public String cCMobile;
    public int pageIndex;
    public int pageSize;
}
