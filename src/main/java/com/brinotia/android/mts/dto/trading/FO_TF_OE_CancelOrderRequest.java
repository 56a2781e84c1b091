package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_OE_CancelOrderRequest extends RequestParam {
    public String accountNo;
    public String id;
    public String orderPin;
}
