/*
 * Request parameters carrying an account number and two long amounts, valCanTrans and avlPP.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_ST_Get_ValCanTransFromMarginRequest extends RequestParam {
	public String accountNo;
	public long valCanTrans;
	public long avlPP;
}
