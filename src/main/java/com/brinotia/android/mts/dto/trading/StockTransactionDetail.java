/*
 * One line of stock-transaction detail for an account and symbol. Every quantity and price here is
 * a float, and every code and date is a string.
 */
package com.brinotia.android.mts.dto.trading;

public class StockTransactionDetail {
    public String custType;
    public String accountNo;
    public String stockTransNo;
    public String dueDate;
    public String transType1;
    public String transType2;
    public String stockType;
    public String symbol;
    public String stockType2;
    public float sellableStocks;
    public float pledgeStocks;
    public float restrictedStocks;
    public float registerStocks;
    public float rightStocks;
    public float balance;

    /**
     * These pending quantities sit apart from the held-stock buckets above and default to 0.0.
     */
    public float waitToSend;
    public float waitToReceive;

    public float price;
    public String refType;
    public float up;
    public float down;
    public String remark;
    public String transDate;
}
