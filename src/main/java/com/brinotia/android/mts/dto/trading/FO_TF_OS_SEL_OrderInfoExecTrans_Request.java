package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_OS_SEL_OrderInfoExecTrans_Request extends RequestParam {
    public int id;
    public int pageIndex;
    public int pageSize;
    public String realCustomerId;
    public String side;
    public String symbol;
    public String transDate;
}
