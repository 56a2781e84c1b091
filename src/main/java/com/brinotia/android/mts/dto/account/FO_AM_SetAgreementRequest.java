package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_SetAgreementRequest extends RequestParam {
    public int agreementType;
    public String authenticateId;
}
