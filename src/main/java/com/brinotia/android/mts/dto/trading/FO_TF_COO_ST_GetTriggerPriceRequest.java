/*
 * Inputs for a trigger price request: take-profit and stop-loss as percent and absolute values, an
 * average price, and the account.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_ST_GetTriggerPriceRequest extends RequestParam {
    public double takeProfitPercent;
    public double stopLossPercent;
    public double takeProfitAbs;
    public double stopLossAbs;
    public double avgPrice;
    public String accountNo;
}
