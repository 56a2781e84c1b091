package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_MI_DeleteFavoriteRequest extends RequestParam {
    public String dataType;
    public String favName;
    public String favoriteId;
    public String fieldSort;
    public String market;
    public String orderByType;
    public int sectorId;
}
