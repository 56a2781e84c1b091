package com.brinotia.android.mts.dto.trading.sav;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_SAV_WithdrawSavingBookRequest extends RequestParam {
    public String accountNo;
    public long amount;
    public String desc;
    public String pinCode;
    public String savingBookCode;
}
