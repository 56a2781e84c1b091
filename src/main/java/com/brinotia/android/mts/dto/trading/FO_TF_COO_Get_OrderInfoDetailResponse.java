/*
 * Outer order detail response whose result is the inner wrapper, not the rows.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_COO_Get_OrderInfoDetailResponse extends ResponseData {
    public FO_TF_COO_Get_OrderInfoDetailResponse1  result;
}
