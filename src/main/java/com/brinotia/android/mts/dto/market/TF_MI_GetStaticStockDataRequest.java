package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_MI_GetStaticStockDataRequest extends RequestParam {
    public int langId;
    public String market;
    public int maxSequence;
}
