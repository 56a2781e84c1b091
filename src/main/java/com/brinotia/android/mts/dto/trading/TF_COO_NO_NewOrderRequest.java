/*
 * Request parameters for a single order; volume, price, conPrice, stopPrice and publishVol are
 * strings, and cooType is an int.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class TF_COO_NO_NewOrderRequest extends RequestParam {
	public String	accountNo;
	public String	secSymbol;
	public String	side;
	public String	volume;
	public String	price;
	public String	conPrice;
	public String	stopPrice;
	public String	publishVol;
	public int		cooType;
	public String	market;
	public String	orderPin;
}
