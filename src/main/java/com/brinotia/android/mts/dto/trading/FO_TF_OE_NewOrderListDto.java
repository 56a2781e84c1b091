/*
 * APIResponse subclass that adds a reference order id and a message string.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.APIResponse;

public class FO_TF_OE_NewOrderListDto extends APIResponse {
	public String refOrderId;
	public String message;
}
