package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_OE_CashBalanceResponse4Edit extends ResponseData {
}
