package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_MI_GetMarketInSightCallRequest extends RequestParam {
    public int langId;
    public String stockSymbol;
}
