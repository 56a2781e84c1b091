package com.brinotia.android.mts.dto.stock;

/**
 * Cash and credit figures in one response object. buyCredit and eER are longs, while the other
 * amounts are doubles.
 */
public class TF_OE_CashBalance {

    public int eXT;
    public long buyCredit;
    public double creditLimit;//Hạn mức tín dụng
    public double total;//Số dư tiền mặt
    public double withDrawable;//Tiền mặt có thể rút
    public double overDue;//Dư nợ quá hạn
    public double marginRatio;//Tỉ lệ giải chấp
    public double avaiVolume;
    public double creditLineRatio;//Tỉ lệ hạn mức tín dụng
    public int isCheckCash;
    public long eER;
    public int mrgCode;
    public String stockCanBuy;
    public String stockCanSell;

    /**
     * Debug dump, one field per line. The type tags are fixed text and are not read from the
     * fields.
     */
    @Override
    public String toString() {
        String s = ">>> TF_OE_CashBalance\n";
        s += "(int) eXT: " + eXT + "\n";
        s += "(double) buyCredit: " + buyCredit + "\n";
        s += "(double) creditLimit: " + creditLimit + "\n";
        s += "(double) total: " + total + "\n";
        s += "(double) withDrawable: " + withDrawable + "\n";
        s += "(double) overDue: " + overDue + "\n";
        s += "(double) marginRatio: " + marginRatio + "\n";
        s += "(double) avaiVolume: " + avaiVolume + "\n";
        s += "(double) creditLineRatio: " + creditLineRatio + "\n";
        s += "(int) isCheckCash: " + isCheckCash + "\n";
        s += "(long) eER: " + eER + "\n";
        s += "(int) mrgCode: " + mrgCode;
        return s;
    }
}
