/*
 * Request for a page of margin stocks filtered by basket, symbol and account, with pageindex and
 * pagesize setting the page.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_PM_GetMarginStockListResquest extends RequestParam{
    public int languageId;
    public String basketId;
    public String symbol;
    public String accountNo;
    public int pageindex;
    public int pagesize;
}
