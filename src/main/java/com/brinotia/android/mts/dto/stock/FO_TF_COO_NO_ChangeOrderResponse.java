/*
 * Response for an order change; it adds nothing to ResponseData.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_COO_NO_ChangeOrderResponse extends ResponseData {
}
