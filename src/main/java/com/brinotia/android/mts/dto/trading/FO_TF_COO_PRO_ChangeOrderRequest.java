/*
 * Parameters for changing an order by id: new symbol, volume and side, an int warning type and a
 * single effective date, plus the account and order PIN.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_PRO_ChangeOrderRequest extends RequestParam {
    public String id;
    public String newSecSymbol;
    public String newVolume;
    public String newSide;
    public String accountNo;
    public String orderPin;
    public int newWarningType;
    public String newEffectiveDate;
}
