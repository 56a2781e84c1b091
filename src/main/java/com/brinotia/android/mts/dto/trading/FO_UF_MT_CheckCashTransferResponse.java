/*
 * A ResponseData whose single result field carries the fee, tax and net amount; result is null
 * until it is assigned.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_UF_MT_CheckCashTransferResponse extends ResponseData {
	public FO_UF_MT_CheckCashTransferDTO	result;
}
