package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_MI_GetStockPicksRequest extends RequestParam {
    public int stockPickCategoryId;
    public String stockSymbol;
}
