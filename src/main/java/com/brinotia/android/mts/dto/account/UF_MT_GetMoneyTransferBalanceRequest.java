package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class UF_MT_GetMoneyTransferBalanceRequest extends RequestParam {
}
