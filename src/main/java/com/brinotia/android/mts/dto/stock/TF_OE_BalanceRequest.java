/*
 * Balance query for one account and one symbol.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class TF_OE_BalanceRequest extends RequestParam {
    //customerId
    public String accountNo;
    public String symbol;

    /**
     * Log dump that includes customerId, inherited from RequestParam, with each field on its own
     * line and no trailing newline.
     */
    @Override
    public String toString() {
        String s = ">>> TF_OE_BalanceRequest\n";
        s += "customerId = " + customerId + "\n";
        s += "accountNo = " + accountNo + "\n";
        s += "symbol = " + symbol;
        return s;
    }
}
