/*
 * Response wrapper whose result is a FO_TF_COO_ST_GetAvgPrice object.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_COO_ST_GetAvgPriceResponse extends ResponseData {
    public FO_TF_COO_ST_GetAvgPrice result;
}
