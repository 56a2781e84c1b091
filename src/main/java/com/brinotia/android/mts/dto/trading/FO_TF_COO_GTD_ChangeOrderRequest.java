/*
 * Parameters for changing an existing order identified by id, carrying the replacement symbol,
 * price, conditional price, volume, side and effective date range. Price and volume travel as
 * strings, while the match type is an int.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_GTD_ChangeOrderRequest extends RequestParam {
    public String id;
    public String newSecSymbol;
    public String newPrice;
    public String newConPrice;
    public String newVolume;
    public String newSide;
    public String market;
    public String accountNo;
    public String orderPin;
    public int newmatchType;
    public String newBeginEffectiveDate;
    public String newEndEffectiveDate;
}
