package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class TF_AM_AI_Get_PhonesResponse extends ResponseData {
    public ArrayList<FO_AM_AI_GetPhones> result;
}
