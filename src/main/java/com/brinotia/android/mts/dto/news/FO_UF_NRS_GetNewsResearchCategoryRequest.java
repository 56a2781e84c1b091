package com.brinotia.android.mts.dto.news;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_NRS_GetNewsResearchCategoryRequest extends RequestParam {
    public int langId;
}
