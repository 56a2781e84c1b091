package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class TF_OS_TodayOrdersRequest extends RequestParam {
    public int canCancel;
    public int pageNumber;
}
