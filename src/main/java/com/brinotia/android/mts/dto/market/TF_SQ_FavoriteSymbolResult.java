package com.brinotia.android.mts.dto.market;

public class TF_SQ_FavoriteSymbolResult {
    public String symbol;
}
