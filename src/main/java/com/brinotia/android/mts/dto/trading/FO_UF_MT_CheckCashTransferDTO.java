/*
 * Holds a fee, a tax and a net amount as whole-number longs, with no checks between them.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_UF_MT_CheckCashTransferDTO {
	public long fee;
	public long tax;
	public long netAmount;
}
