package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_AS_GetNotifierRequest extends RequestParam {
    public String accountNo;
    public long pageNumer;
    public long pageSize;
}
