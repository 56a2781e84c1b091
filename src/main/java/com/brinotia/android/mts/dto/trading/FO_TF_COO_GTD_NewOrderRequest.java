/*
 * Parameters for a new order with an effective date range. Price, conditional price and volume are
 * strings, match type is an int, and the order PIN travels with the account.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_GTD_NewOrderRequest extends RequestParam {
    public String market;
    public String accountNo;
    public String secSymbol;
    public String side;
    public String price;
    public String conPrice;
    public String volume;
    public int matchType;
    public String idOrder;
    public String orderPin;
    public String beginEffectiveDate;
    public String endEffectiveDate;
}
