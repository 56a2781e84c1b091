/*
 * Request parameters for registering against a rights entry; price is a double, while volume and
 * rightType are ints.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_RIR_NewRightInfoRegistrationRequest extends RequestParam {
    public String accountNo;
    public String camasId;
    public String symbol;
    public double price;
    public String desc;
    public int volume;
    public String token;
    public int rightType;
    public String id;
}
