package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_SQ_FVGetCategoryRequest extends RequestParam {
    public int LangId;
    public String Market;
}
