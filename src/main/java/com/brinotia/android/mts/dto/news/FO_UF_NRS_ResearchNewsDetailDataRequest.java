/*
 * Request parameters naming the research news item to fetch, added to RequestParam's shared
 * fields.
 */
package com.brinotia.android.mts.dto.news;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_NRS_ResearchNewsDetailDataRequest extends RequestParam {
    public int newsId;
    public int newsType;
    public int id;
}
