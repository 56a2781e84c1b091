/*
 * Filter and paging parameters for a research news list query.
 */
package com.brinotia.android.mts.dto.news;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_NRS_ResearchNewsResearchDataRequest extends RequestParam {
    public int langId;//Language
    public int categoryId;
    public String fromDate;
    public String toDate;
    public String quotes;
    public int pageSize;
    public int pageIndex;
    public String keyName;
    public int newsType;

    /**
     * Builds a multi-line log dump that starts with customerId, inherited from RequestParam, and
     * prints keyName ahead of the field order; newsType is left out of the output.
     */
    @Override
    public String toString() {
        String s = ">>> FO_UF_NRS_ResearchNewsResearchDataRequest\n";
        s += "customerId = " + customerId + "\n";
        s += "langId = " + langId + "\n";
        s += "keyName = " + keyName + "\n";
        s += "categoryId = " + categoryId + "\n";
        s += "fromDate = " + fromDate + "\n";
        s += "toDate = " + toDate + "\n";
        s += "quotes = " + quotes + "\n";
        s += "pageSize = " + pageSize + "\n";
        s += "pageIndex = " + pageIndex;
        return s;
    }
}
