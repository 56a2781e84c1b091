package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_MI_MarketInfoRequest extends RequestParam {
    public String market;
}
