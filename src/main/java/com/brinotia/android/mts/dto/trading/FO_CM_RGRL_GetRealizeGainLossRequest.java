/*
 * RequestParam subclass for a realized gain and loss query, filtered by account, symbol and date
 * range and paged by size and index.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_RGRL_GetRealizeGainLossRequest extends RequestParam {
	public String accountNo;
	public String symbol;
	public String beginDate;
	public String endDate;
	public int pagesize;
	public int pageindex; 
}
