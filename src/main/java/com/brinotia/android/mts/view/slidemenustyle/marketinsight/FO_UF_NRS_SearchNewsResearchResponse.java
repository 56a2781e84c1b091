package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_UF_NRS_SearchNewsResearchResponse extends ResponseData {
    public FO_UF_NRS_SearchNewsResearchData result;
}
