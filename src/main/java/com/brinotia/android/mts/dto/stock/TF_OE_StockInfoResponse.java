package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_OE_StockInfoResponse extends ResponseData {
    public TF_OE_StockInfo result;
}
