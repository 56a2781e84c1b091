package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_MI_GetMarketTransactionsRequest extends RequestParam {
    public int interval;
    public String market;
    public long time;
}
