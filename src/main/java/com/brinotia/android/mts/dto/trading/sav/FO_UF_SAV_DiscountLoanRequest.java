package com.brinotia.android.mts.dto.trading.sav;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_SAV_DiscountLoanRequest extends RequestParam {
    public long amount;
    public String bookSavingId;
    public String pinCode;
}
