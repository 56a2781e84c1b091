/*
 * Parameters for a new order that carries take-profit and stop-loss as both percentages and
 * absolute amounts, next to an average price. Symbol, volume as a string, account, PIN, effective
 * date range, an idOrder string and a matching type complete it.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_ST_NewOrderRequest extends RequestParam {
    public String secSymbol;
    public String volume;
    public double avgPrice;
    public double takeProfitPercent;
    public double stopLossPercent;
    public double takeProfitAbs;
    public double stopLossAbs;
    public String market;
    public String accountNo;
    public String orderPin;
    public String beginEffectiveDate;
    public String endEffectiveDate;
    public String idOrder;
    public int matchingType;
}
