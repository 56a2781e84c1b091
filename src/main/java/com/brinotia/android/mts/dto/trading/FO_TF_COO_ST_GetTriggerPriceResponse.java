/*
 * Outer trigger price response; callers read result.result to reach the price values.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_COO_ST_GetTriggerPriceResponse extends ResponseData {
    public FO_TF_COO_ST_GetTriggerPriceRes1 result;
}
