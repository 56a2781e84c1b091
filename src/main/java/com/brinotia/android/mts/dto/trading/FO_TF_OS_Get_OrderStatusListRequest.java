package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_OS_Get_OrderStatusListRequest extends RequestParam {
    public String accountNo;
    public int action;
    public String idList;
    public int pageIndex;
    public int pageSize;
}
