package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_CA_CancelAdvanceSatusRequest extends RequestParam {
    public String contractNo;
}
