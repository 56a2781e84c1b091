/*
 * Extends RequestParam with a target customer, pinToken, custodyCD, content text and an integer
 * type.
 */
package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_CAI_NewRequest extends RequestParam {
    public String targetCustomerId;
    public String pinToken;
    public String custodyCD;
    public String content;
    public int type;
}
