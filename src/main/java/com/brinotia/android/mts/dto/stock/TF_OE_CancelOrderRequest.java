/*
 * Cancels the order with this id on the given account and sends orderPin along with it.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class TF_OE_CancelOrderRequest extends RequestParam {
    //customerId
    public String accountNo;
    public String id;
    public String orderPin;
}
