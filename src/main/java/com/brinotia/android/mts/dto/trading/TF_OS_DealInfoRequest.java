/*
 * Request parameters for deal details, holding an account number and an order number.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class TF_OS_DealInfoRequest extends RequestParam {

	public String	accountNo;
	public String	orderNo;
}
