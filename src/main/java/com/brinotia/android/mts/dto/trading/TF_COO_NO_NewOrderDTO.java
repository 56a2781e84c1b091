/*
 * Holds a single long order id.
 */
package com.brinotia.android.mts.dto.trading;

public class TF_COO_NO_NewOrderDTO {
	public long	orderId;
}
