package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_Get_OrderInfoDetailRequest extends RequestParam {
}
