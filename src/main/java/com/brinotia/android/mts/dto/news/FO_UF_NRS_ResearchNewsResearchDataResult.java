package com.brinotia.android.mts.dto.news;

import java.util.ArrayList;

public class FO_UF_NRS_ResearchNewsResearchDataResult {
    public ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> items;
}
