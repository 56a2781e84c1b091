package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_UF_ST_Get_ValCanTransFromMarginResponse extends ResponseData {
    public double result;
}
