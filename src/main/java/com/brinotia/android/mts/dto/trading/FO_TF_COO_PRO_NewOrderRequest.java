/*
 * Parameters for a new order: symbol, side, market, volume as a string, account, order PIN, an int
 * warning type and one effective date.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_PRO_NewOrderRequest extends RequestParam {
    public String secSymbol;
    public String side;
    public String market;
    public String volume;
    public String accountNo;
    public String orderPin;
    public int warningType;
    public String effectiveDate;
}
