/*
 * A Serializable holder for one transferable holding. It carries its volume, available amounts as
 * longs, and two UI-style booleans that default to false.
 */
package com.brinotia.android.mts.dto.trading;

import java.io.Serializable;

public class FO_UF_ST_GetStockTransferInfoDTO implements Serializable {
    public String accountNo;
    public String symbol;
    public String secType;
    public long volume;
    public String remark;
    public int status;
    /**
     * aVLPP and moneyCanTransFromMargin are longs, and both are 0 when not filled in.
     */
    public long aVLPP;
    public long moneyCanTransFromMargin;
    public String highlight;
    public long transferAmount;
    public boolean isChecked;
    public boolean showMoneyCanTransFromMargin;
}
