package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_AD_SC_PriceStepRequest extends RequestParam {
    public String market;
}
