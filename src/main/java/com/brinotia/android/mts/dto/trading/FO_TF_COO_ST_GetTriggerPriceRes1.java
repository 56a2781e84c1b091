/*
 * Middle layer of the trigger price response: a success flag, the FO_TF_COO_ST_GetTriggerPriceRes2
 * result, and isNext.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_COO_ST_GetTriggerPriceRes1 extends ResponseData {
    public boolean isSuccess;
    public FO_TF_COO_ST_GetTriggerPriceRes2 result;
    public int isNext;
}
