package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import com.brinotia.android.mts.dto.news.NewsDetailDTO;

import java.util.ArrayList;

public class FO_UF_NRS_GetNewsResearchData extends MINewsGroupDTO {
    public String description;
    public ArrayList<FO_UF_NRS_GetNewsResearchDTO> items;

    @Override
    public ArrayList<NewsDetailDTO> getItems() {
        return items == null ? null : new ArrayList<NewsDetailDTO>(items);
    }
}
