package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class UF_MT_GetMoneyTransferBalanceResponse extends ResponseData {
}
