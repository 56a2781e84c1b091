/*
 * Groups a category's stock picks under its id and name.
 */
package com.brinotia.android.mts.dto.stock;

import java.util.ArrayList;

public class FO_UF_MI_GetStockPicksDTO {
    public int stockPickCategoryId;
    public String categoryName;
    public ArrayList<FO_UF_MI_GetStockPicksDetailDTO> itemList;

    /**
     * Starts with an empty list so callers can add items without a null check.
     */
    public FO_UF_MI_GetStockPicksDTO() {
        itemList = new ArrayList<>();
    }
}
