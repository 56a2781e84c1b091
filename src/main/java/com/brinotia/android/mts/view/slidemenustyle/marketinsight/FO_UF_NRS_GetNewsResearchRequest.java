package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_NRS_GetNewsResearchRequest extends RequestParam {
    public int Categoryid;
    public String Fromdate;
    public String Keyname;
    public int NewsType;
    public int Pageindex;
    public int Pagesize;
    public String Quotes;
    public String Todate;
    public int langId;
}
