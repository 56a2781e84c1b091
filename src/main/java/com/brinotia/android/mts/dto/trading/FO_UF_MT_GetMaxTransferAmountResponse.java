package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_UF_MT_GetMaxTransferAmountResponse extends ResponseData {
    public long result;
}
