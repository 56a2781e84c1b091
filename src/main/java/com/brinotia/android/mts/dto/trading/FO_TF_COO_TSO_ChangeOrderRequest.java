/*
 * Parameters for changing an order by id: new symbol, volume and side, minimum buy and maximum
 * sell prices, and effective dates. The trailing amount is given as absolute, percent and type,
 * along with a warning type, market, account and order PIN.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_TSO_ChangeOrderRequest extends RequestParam {
    public String id;
    public String newSecSymbol;
    public String newVolume;
    public double newminBuyPrice;
    public double newmaxSellPrice;
    public String newbeginEffectiveDate;
    public String newendEffectiveDate;
    public double newtrailingAmtAbs;
    public double newtrailingAmtPercent;
    public int newtrailingAmtType;
    public int newwarningType;
    public String market;
    public String accountNo;
    public String newSide;
    public String orderPin;
}
