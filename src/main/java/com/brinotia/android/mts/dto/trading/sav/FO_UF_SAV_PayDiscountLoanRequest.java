/*
 * Request parameters, on top of RequestParam, carrying an account number, a book id, a PIN and two
 * whole-number amounts for the pay-discount-loan call.
 */
package com.brinotia.android.mts.dto.trading.sav;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_SAV_PayDiscountLoanRequest extends RequestParam {
    public String accountNo;
    public String bookSavingId;
    public long interestDiscountLoan;
    public String pinCode;
    public long rootDiscountLoan;
}
