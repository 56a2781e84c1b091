package com.brinotia.android.mts.dto.news;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_UF_NRS_GetNewsResearchCategoryResponse extends ResponseData {
    public ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> result;
}
