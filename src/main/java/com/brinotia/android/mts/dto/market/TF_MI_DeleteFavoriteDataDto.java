package com.brinotia.android.mts.dto.market;

public class TF_MI_DeleteFavoriteDataDto {
    public int order;
    public String symbol;
}
