/*
 * A plain field holder for one stock-transfer status row. Its fields match the history holder one
 * for one, including the float fee and the int volume and status codes.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_UF_ST_GetStockTransferStatusDTO {
    public long iD;
    public String traderId;
    public String accountNo;
    public String symbol;
    public String receiver;
    public int secType;
    public int volume;
    public int feeType;
    public float fee;
    public String approveId;
    public String remark;
    public String reason;
    public String approveTime;
    public int isNew;
    public String contractNo;
    public String transferDate;
    public String source;
    public String transferTime;
    public int status;
    public String editTime;
    public String customerId;

}
