package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_SQ_StockIntradayRequest extends RequestParam {
    public String symbol;
    public String time;
}
