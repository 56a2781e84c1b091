/*
 * Holds one history or status row for a rights entry, with public fields and no methods. Its
 * numeric codes (xtype, id, status, isNew) and its quantities are all doubles, and its dates and
 * times are strings.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_UF_RIR_GetHistoryOrStatusDTO {
    public String contractNo;
    public String transferToDate;
    public String rightDate;
    public String confirmDate;
    public String expireDate;
    public String rightTime;
    public double xtype;
    public double id;
    public String symbol;
    public double volume;
    public String reason;
    public double compUnitNew;
    public double price;
    public String approveId;
    public double amount;
    public String receiverAccount;
    public double payRate;
    public double realAmount;
    public double compAmt;
    public double status;
    public String newShareCode;
    public String closeDate;
    public String accountNo;
    public double New;
    public double compUnitConfirm;
    public double old;
    public String approveTime;
    public String source;
    public double isNew;
    public String editTime;
    public String customerId;

    /**
     * txtType and txtStatus are text fields kept beside the numeric xtype and status; nothing in
     * this class keeps each pair in step.
     */
    public String txtType;
    public String txtStatus;
    public String userId;
}
