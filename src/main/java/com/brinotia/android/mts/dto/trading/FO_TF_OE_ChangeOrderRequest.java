/*
 * Parameters for changing an order by id, with the new symbol, account, price, volume and side all
 * sent as strings, plus the account and order PIN.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_OE_ChangeOrderRequest extends RequestParam {
	public String id;
	public String newSymbol;
	public String newAccount;
	public String newPrice;
	public String newVolume;
	public String newSide;
	public String accountNo;
	public String orderPin;
}
