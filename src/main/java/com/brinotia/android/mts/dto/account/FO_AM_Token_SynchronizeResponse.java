package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_AM_Token_SynchronizeResponse extends ResponseData {
}
