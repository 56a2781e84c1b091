package com.brinotia.android.mts.dto.news;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_UF_NRS_ResearchNewsResearchDataResponse extends ResponseData {
    public FO_UF_NRS_ResearchNewsResearchDataResult result;
}
