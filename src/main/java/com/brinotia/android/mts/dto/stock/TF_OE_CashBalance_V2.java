package com.brinotia.android.mts.dto.stock;

import java.io.Serializable;

/**
 * Serializable, so it can be put into an Intent or Bundle, unlike TF_OE_CashBalance.
 */
public class TF_OE_CashBalance_V2 implements Serializable {
    public long maxQuatity;
    public long eER;
    public long buyCredit;
    public double creditLimit;//Hạn mức tín dụng
    public double total;//Số dư tiền mặt
    public double withDrawable;//Tiền mặt có thể rút
    public double overDue;//Dư nợ quá hạn
    public double marginRatio;//Tỉ lệ giải chấp
    public double avaiVolume;
    public double creditLineRatio;//Tỉ lệ hạn mức tín dụng
    public int isCheckCash;
    public int mrgCode;
    public int eXT;
}
