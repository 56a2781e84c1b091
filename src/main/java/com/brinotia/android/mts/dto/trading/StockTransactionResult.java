/*
 * A per-symbol summary holding long totals for each stock bucket. Most buckets have a matching
 * open* field, but balance has none. The individual lines sit in the detail list.
 */
package com.brinotia.android.mts.dto.trading;

import java.util.List;

public class StockTransactionResult {
    public long sellableStocks;
    public long openSellableStocks;
    public long pledgeStocks;
    public long openPledgeStocks;
    public long restrictedStocks;
    public long openRestrictedStocks;
    public long registerStocks;
    public long openRegisterStocks;
    public long rightStocks;
    public long openRightStocks;
    public long balance;
    public long waitToReceive;
    public long openWaitToReceive;
    public long waitToSend;
    public long openWaitToSend;

    public String stockType;
    public String stockName;
    public String accountNo;

    /**
     * The list is null until it is assigned, so callers must check it before iterating.
     */
    public List<StockTransactionDetail> detail;
}
