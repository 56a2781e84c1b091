package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_CA_GetAdvanceFeeRequest extends RequestParam {
    public String accountNo;
    public String maximumCanAdvance;
    public String netAdvance;
    public String tradeDate;
    public int type;
}
