/*
 * Request parameters for an order-history query, with a symbol and status filter, a date range as
 * strings, and int paging values. toString renders every field as labelled lines.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class TF_OH_OrderHistoryRequest extends RequestParam {
	public String accountNo;
	public String symbol;
	public int orderStatus;
	public String channel;
	public String beginDate;
	public String endDate;
	public int pageIndex;
	public int pageSize;
	
	/**
	 * Concatenates one "name: value" line per field, with the inherited customerId first. Unset
	 * int fields print as 0 and unset strings as "null"; for example, pageIndex 2 with pageSize 20
	 * ends the text with "pageIndex: 2\npageSize: 20" and no final newline.
	 */
	@Override
	public String toString (){
		String request = ">>> TF_OH_OrderHistoryRequest\n";
		request = request + "customerId: " + customerId + "\n";
		request = request + "accountNo: " + accountNo + "\n";
		request = request + "symbol: " + symbol + "\n";
		request = request + "orderStatus: " + orderStatus + "\n";
		request = request + "channel: " + channel + "\n";
		request = request + "beginDate: " + beginDate + "\n";
		request = request + "endDate: " + endDate + "\n";
		request = request + "pageIndex: " + pageIndex + "\n";
		request = request + "pageSize: " + pageSize;
		
		return request;
	}
}
