package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class UF_MT_GetMoneyTransferStatusResponse extends ResponseData {
    public ArrayList<UF_MT_GetMoneyTransferStatusDto> result;
}
