package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

import java.io.Serializable;

/** The today-order query; FO_TF_OS_Get_OrderInfoRequest is the full one the cancel-all screen receives as this. */
public class TF_OS_TodayOrdersRequest extends RequestParam implements Serializable {
    public int canCancel;
    public int pageNumber;
}
