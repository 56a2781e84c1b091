package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class TF_OE_StockInfoRequest extends RequestParam {
    public String symbol;
}
