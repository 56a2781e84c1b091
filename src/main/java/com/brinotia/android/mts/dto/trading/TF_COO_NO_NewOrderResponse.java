package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_COO_NO_NewOrderResponse extends ResponseData {
}
