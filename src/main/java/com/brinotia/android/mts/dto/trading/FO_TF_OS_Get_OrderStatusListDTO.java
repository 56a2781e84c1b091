/*
 * Pairs an order id and order number with an int return code and an error message.
 */
package com.brinotia.android.mts.dto.trading;

import java.io.Serializable;

public class FO_TF_OS_Get_OrderStatusListDTO implements Serializable{
	public String orderId;
    public int retCode;
    public String orderNo;
    public String errorMsg;
}
