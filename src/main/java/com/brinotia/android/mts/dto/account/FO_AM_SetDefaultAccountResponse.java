package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_AM_SetDefaultAccountResponse extends ResponseData {
    public String result;
}
