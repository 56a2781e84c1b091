package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_MI_GetOHLCVRequest extends RequestParam {
    public String fromDate;
    public int interval;
    public String symbol;
    public String toDate;
}
