package com.brinotia.android.mts.dto.news;

import com.brinotia.android.mts.RequestParam;

public class UF_NRS_BreakingNewsRequest extends RequestParam {
    public int languageId;
    public int numberNews;
}
