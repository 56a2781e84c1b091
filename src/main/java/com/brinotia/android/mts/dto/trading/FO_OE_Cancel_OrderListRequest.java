package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_OE_Cancel_OrderListRequest extends RequestParam {
}
