/*
 * A watch-list favorite entry with a type and value; toDeleteFavoriteDto builds a delete item from
 * it by mapping type to order and value to symbol.
 */
package com.brinotia.android.mts.dto.market;

public class TF_MI_WatchListFavoriteDto extends FavoriteItemDTO{
    public int type;
    public String value;

    public TF_MI_DeleteFavoriteDataDto toDeleteFavoriteDto(){
        TF_MI_DeleteFavoriteDataDto resultItem = new TF_MI_DeleteFavoriteDataDto();
        resultItem.order = this.type;
        resultItem.symbol = this.value;
        return resultItem;
    }
}
