/*
 * Pairs an order id with a return code string.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_TF_COO_NO_CancelOrderListDTO{
    public int id;
    public String retCode;
}
