package com.brinotia.android.mts.dto.market;

import java.util.ArrayList;

public class TF_MI_MarketInfoResult {
    public ArrayList<TF_MI_MarketInfo> result;
}
