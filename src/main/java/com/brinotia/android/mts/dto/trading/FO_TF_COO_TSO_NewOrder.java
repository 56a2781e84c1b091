/*
 * Order record for a new order carrying trailing settings: identity, status, account, symbol,
 * volume and price, minimum buy and maximum sell prices, trailing absolute, percent and type,
 * trigger price, effective dates and rejection fields. Unlike FO_TF_COO_PRO_NewOrder, orderStatus,
 * customerId, orderPin, marketStatus and orderFlag are strings here, and price is a double rather
 * than an int, so values cannot be copied between the two without conversion.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_TF_COO_TSO_NewOrder{
           public int orderId;
           public String orderStatus;
           public String market;
           public String orderType;
           public String side;
           public String accountNo;
           public String customerId;
           public String orderPin;
           public String stockSymbol;
           public int volume;
           public double price;
           public String conPrice;
           public String beginEffectiveDate;
           public String endEffectiveDate;
           public String cancelStatus;
           public String traderId;
           public String orderTime;
           public String orderSource;
           public String marketStatus;
           public String matchingType;
           public String warningType;
           public double minBuyPrice;
           public double maxSellPrice;
           public String trailingAmtType;
           public double trailingAmtAbs;
           public double trailingAmtPer;
           public double triggerPrice;
           public String orderFlag;
           public String messageType;
           public String ordRejReason;
           public String retCode;
}
