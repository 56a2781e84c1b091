package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_ST_GetMarginRateRequest extends RequestParam {
    public String accountNo;
    public String symbol;
    public long volume;
}
