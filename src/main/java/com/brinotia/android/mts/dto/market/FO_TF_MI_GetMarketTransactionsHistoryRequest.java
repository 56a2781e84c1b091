/*
 * Carries the parameters for a market transaction history query: date range, market, interval and
 * target customer.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_MI_GetMarketTransactionsHistoryRequest extends RequestParam{
	public String fromDate;
	public String toDate;
	public String market;
	public int interval;
	public String targetCustomerId;
}
