/*
 * Response for an order cancel, with the result returned as plain text.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_OE_CancelOrderResponse extends ResponseData {
    public String result;
}
