/*
 * Holds a single reference order id string.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_TF_OE_NewOrderDto{
   public String refOrderId;
}
