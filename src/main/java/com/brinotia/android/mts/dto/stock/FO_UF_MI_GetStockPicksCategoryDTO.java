package com.brinotia.android.mts.dto.stock;

public class FO_UF_MI_GetStockPicksCategoryDTO {
    public String categoryName;
    public int stockPickCategoryId;
}
