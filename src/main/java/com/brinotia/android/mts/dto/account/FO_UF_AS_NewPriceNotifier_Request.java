package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_AS_NewPriceNotifier_Request extends RequestParam {
    public String accountNo;
    public String effectiveFromDate;
    public String effectiveToDate;
    public String maxBuyPrice;
    public String maxPrice;
    public String maxVolume;
    public String minPrice;
    public String minSellPrice;
    public String symbol;
}
