package com.brinotia.android.mts.dto.news;

import java.util.ArrayList;

public class UF_NRS_BreakingNewsResult {
    public ArrayList<UF_NRS_BreakingNewsDto> result;
}
