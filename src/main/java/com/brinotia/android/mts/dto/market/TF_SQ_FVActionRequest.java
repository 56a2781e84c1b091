package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_SQ_FVActionRequest extends RequestParam {
    public int Action;
    public String Name;
    public int Type;
    public String Value;
    public long favoriteId;
}
