package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class TF_OS_FVActionRequest extends RequestParam {
    public int action;
    public long favoriteId;
    public String name;
    public int type;
    public String value;
}
