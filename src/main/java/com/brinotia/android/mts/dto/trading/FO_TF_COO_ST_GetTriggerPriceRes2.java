/*
 * Innermost trigger price result: take-profit and stop-loss as absolute and percent values,
 * together with the profit and loss trigger prices.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_COO_ST_GetTriggerPriceRes2 extends ResponseData {
    public double takeProfitAbs;
    public double takeProfitPercent;
    public double stopLossAbs;
    public double stopLossPercent;
    public double triggerProfitPrice;
    public double triggerLossPrice;

}
