package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_MT_GetMaxTransferAmountRequest extends RequestParam {
    public String accountNo;
    public String type;
}
