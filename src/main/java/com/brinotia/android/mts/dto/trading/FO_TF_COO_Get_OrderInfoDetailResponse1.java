/*
 * Inner order detail wrapper: a success flag, the list of FO_TF_COO_Get_OrderInfoDetail rows and
 * an int isNext paging indicator.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class FO_TF_COO_Get_OrderInfoDetailResponse1 extends ResponseData {
    public boolean isSuccess;
    public ArrayList<FO_TF_COO_Get_OrderInfoDetail> result;
    public int isNext;
}
