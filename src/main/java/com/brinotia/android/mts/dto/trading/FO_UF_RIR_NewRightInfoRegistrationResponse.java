/*
 * A ResponseData that adds one contractNo string, which is null until set.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_UF_RIR_NewRightInfoRegistrationResponse extends ResponseData {
    public String contractNo;
}
