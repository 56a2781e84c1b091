/*
 * Request parameters for a new stock transfer; volume and moneyCanTransFromMargin are longs, and
 * token and remark are text.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_ST_NewStockTransferRequest extends RequestParam {
    public String token;
    public String accountNo;
    public String symbol;
    public String receiver;
    public long volume;
    public long moneyCanTransFromMargin;
    public String remark;
}
