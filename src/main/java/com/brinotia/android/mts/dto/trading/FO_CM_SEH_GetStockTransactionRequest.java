/*
 * RequestParam subclass for a stock transaction history query, filtered by account, date range and
 * stock type and paged by index and size.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_SEH_GetStockTransactionRequest extends RequestParam {
	public String accountNo;
	public String beginDate;
	public String endDate;
	public String stockType;
	public int pageIndex;
	public int pageSize;
}
