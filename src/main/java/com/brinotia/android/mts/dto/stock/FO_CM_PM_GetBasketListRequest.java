package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_PM_GetBasketListRequest extends RequestParam {
    public String accountNo;
}
