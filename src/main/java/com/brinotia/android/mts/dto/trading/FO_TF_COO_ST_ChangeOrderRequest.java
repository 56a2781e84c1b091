/*
 * Parameters for changing an order by id. They replace the symbol, volume, effective date range
 * and matching type, and give take-profit and stop-loss both as absolute amounts and as
 * percentages, next to a new average price.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_ST_ChangeOrderRequest extends RequestParam {
    public String id;
    public String newSecSymbol;
    public String newVolume;
    public String newBeginEffectiveDate;
    public String newEndEffectiveDate;
    public String accountNo;
    public String orderPin;
    public double newTakeProfitAbs;
    public double newTakeProfitPercent;
    public double newStopLossAbs;
    public double newStopLossPercent;
    public double newAvgPrice;
    public int newMatchingType;
}
