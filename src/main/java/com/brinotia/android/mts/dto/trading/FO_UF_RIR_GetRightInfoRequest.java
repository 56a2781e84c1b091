package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_RIR_GetRightInfoRequest extends RequestParam {
    public String accountNo;
    public int pageIndex;
    public int pageSize;
}
