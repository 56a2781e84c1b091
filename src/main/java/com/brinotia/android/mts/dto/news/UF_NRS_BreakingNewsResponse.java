/*
 * Response wrapper that carries a breaking news result on top of ResponseData's common fields.
 */
package com.brinotia.android.mts.dto.news;

import com.brinotia.android.mts.dto.ResponseData;

public class UF_NRS_BreakingNewsResponse extends ResponseData {
    public UF_NRS_BreakingNewsResult result;
}
