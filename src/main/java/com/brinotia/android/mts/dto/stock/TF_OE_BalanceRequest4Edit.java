/*
 * Balance query used while editing an order, adding the order id to the account and symbol.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class TF_OE_BalanceRequest4Edit extends RequestParam {
    public String accountNo;
    public String id;
    public String symbol;
}
