package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_UF_MT_NewMoneyTransferResponse extends ResponseData {
}
