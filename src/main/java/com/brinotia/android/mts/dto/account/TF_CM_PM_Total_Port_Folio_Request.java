package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class TF_CM_PM_Total_Port_Folio_Request extends RequestParam {
    public int pageindex;
    public int pagesize;
    public String symbol;
    public String targetcustomerId;
}
