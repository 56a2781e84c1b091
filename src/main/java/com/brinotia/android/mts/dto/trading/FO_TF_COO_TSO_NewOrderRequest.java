/*
 * Parameters for a new order with trailing settings: symbol, side, market, volume as a string,
 * account, PIN and effective dates. It also carries the matching type, minimum buy and maximum
 * sell prices, and the trailing amount as type, absolute and percent.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_TSO_NewOrderRequest extends RequestParam {
    public String secSymbol;
    public String volume;
    public String accountNo;
    public String beginEffectiveDate;
    public String endEffectiveDate;
    public int matchingType;
    public double minBuyPrice;
    public double maxSellPrice;
    public int trailingAmtType;
    public String orderPin;
    public double trailingAmtAbs;
    public double trailingAmtPer;
    public String market;
    public String side;
}
