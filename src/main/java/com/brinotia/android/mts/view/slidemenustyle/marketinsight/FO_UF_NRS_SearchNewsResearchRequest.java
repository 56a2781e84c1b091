package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_NRS_SearchNewsResearchRequest extends RequestParam {
    public String Quotes;
    public int categoryId;
    public String fromDate;
    public String keyName;
    public int langId;
    public int newsType;
    public int pageIndex;
    public int pageSize;
    public String toDate;
}
