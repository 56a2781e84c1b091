/*
 * Order record for a new order of this kind, with identity, status, account, symbol, volume,
 * price, effective dates, timing, source and rejection fields. customerId, orderPin and price are
 * ints here, while FO_TF_COO_TSO_NewOrder keeps them as strings and a double.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_TF_COO_PRO_NewOrder{
    public int orderId;
    public int orderStatus;
    public String market;
    public String orderType;
    public String side;
    public String accountNo;
    public int customerId;
    public int orderPin;
    public String stockSymbol;
    public int volume;
    public int price;
    public String conPrice;
    public String beginEffectiveDate;
    public String endEffectiveDate;
    public String cancelStatus;
    public String traderId;
    public String orderTime;
    public String orderSource;
    public int marketStatus;
    public String matchingType;
    public String warningType;
    public int orderFlag;
    public String messageType;
    public String ordRejReason;
    public String retCode;
}
