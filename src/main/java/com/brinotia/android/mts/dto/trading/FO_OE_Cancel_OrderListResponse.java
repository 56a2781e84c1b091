package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_OE_Cancel_OrderListResponse extends ResponseData {
}
