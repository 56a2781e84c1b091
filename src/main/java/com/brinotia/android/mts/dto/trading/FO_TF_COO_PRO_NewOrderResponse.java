package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_COO_PRO_NewOrderResponse extends ResponseData {
}
