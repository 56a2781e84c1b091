/*
 * Describes one rights entry that an account may register for, including prices, ratios, dates and
 * stock type. It implements Serializable, and every field is a primitive or a String, so a whole
 * instance can pass through Java serialization.
 */
package com.brinotia.android.mts.dto.trading;

import java.io.Serializable;

public class FO_UF_RIR_GetRightInfoDTO implements Serializable {
    public String id;
    public String symbol;
    public String expireDate;
    public String closeDate;
    public String newShareCode;
    public double payRate;
    public double price;
    public double realAmt;
    public double volume;
    public double amount;
    public int xType;
    public String accountNo;
    public double New;
    public double old;
    public String transferFromDate;
    public String transferToDate;
    public double compAmt;
    public double compUnitNew;
    public double compUnitConfirm;
    public String remark;
    public String confirmDate;

    public String camasId;
    public String dueDate;
    public String beginDate;
    public String payDate;
    public double nRatio;
    public double oldRatio;
    public String ownRate;
    public String stockType;
    public String stockTypeDesc;
    public double priceTotal;
    /**
     * status and confirmFlag are ints here, whereas the history holder stores status as a double.
     */
    public int status;
    public String rightInforId;
    public int confirmFlag;
    public String nShareCode;
    /**
     * An int that defaults to 0 until set, so an untouched instance carries a zero quantity.
     */
    public int stockQuantityUserWanToBuy;
}
