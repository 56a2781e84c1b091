/*
 * Request parameters for a cash-transfer check, extending RequestParam; every value, including
 * amount, is carried as a String rather than a number.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_MT_CheckCashTransferRequest extends RequestParam {
	public String accountNo;
	public String feeId;
	public String feeType;
	public String type;
	public String amount;
	public String receiveAccount;
}
