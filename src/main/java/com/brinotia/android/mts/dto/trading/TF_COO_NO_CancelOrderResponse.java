/*
 * A ResponseData whose only addition is a result string.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_COO_NO_CancelOrderResponse extends ResponseData {
	public String	result;
}
