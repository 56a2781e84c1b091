package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_ST_CancelStockTransferRequest extends RequestParam {
    public String contractNo;
    public long stockTransferId;
}
