package com.brinotia.android.mts.dto.market;

public class TF_SQ_FVGetCategoryDTOs extends FavoriteItemDTO {
}
