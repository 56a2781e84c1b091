package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * String chuyển tiền contractNo  X 30
 */
public class UF_MT_CancelMoneyTransferRequest extends RequestParam {
	/**
	 * The only field this request adds; it names the transfer contract to cancel.
	 */
	public String contractNo;

}
