package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_AM_Get_DelegateInfoResponse extends ResponseData {
    public FO_AM_Get_DelegateInfoDTO result;
}
