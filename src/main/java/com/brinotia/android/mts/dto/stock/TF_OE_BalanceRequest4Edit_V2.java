/*
 * Same three fields as TF_OE_BalanceRequest4Edit: the account, order id and symbol of an order
 * being edited.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class TF_OE_BalanceRequest4Edit_V2 extends RequestParam {
    public String accountNo;
    public String id;
    public String symbol;
}
