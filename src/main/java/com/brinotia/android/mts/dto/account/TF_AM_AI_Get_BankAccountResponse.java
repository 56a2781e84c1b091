package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class TF_AM_AI_Get_BankAccountResponse extends ResponseData {
    public ArrayList<TF_AM_AI_Get_BankAccountDTO> result;
}
