package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_OE_NewOrderResponse extends ResponseData {
    public FO_TF_OE_NewOrderDto result;
}
