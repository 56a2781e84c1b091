package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

/**
 * result is a String, so compare it with the text "0" or "1", not as a number.
 */
public class UF_MT_CancelMoneyTransferResponse extends ResponseData {
	/**
	 * String Kết quả: 
	 * 0: thành công; 
	 * 1: thất bại; 
	 */
	public String result;
}
