/*
 * Outer order list response, wrapping FO_TF_COO_ManagementResponse as its result.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_COO_Get_OrderInfoResponse extends ResponseData {
    public FO_TF_COO_ManagementResponse result;
}
