/*
 * Response wrapping one TF_OE_CashBalance in its result field.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_OE_CashBalanceResponse extends ResponseData {
    public TF_OE_CashBalance result;
}
