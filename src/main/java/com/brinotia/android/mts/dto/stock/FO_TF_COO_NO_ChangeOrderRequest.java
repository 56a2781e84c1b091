/*
 * Parameters for changing the existing order identified by id; every new price, volume, side and
 * account value is sent as text.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.RequestParam;

public class FO_TF_COO_NO_ChangeOrderRequest extends RequestParam {
    public String id;
    public String orderPin;
    public String newSymbol;
    public String newPrice;
    public String newConPrice;
    public String newVolume;
    public String newSide;
    public String market;
    public String newAccount;
}
