/*
 * Response holding favorite categories; getResultAsFavoriteItemDTOArray copies result into a new
 * list typed as FavoriteItemDTO.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class TF_SQ_FVGetCategoryResponse extends ResponseData {
	public ArrayList<TF_SQ_FVGetCategoryDTOs> result;

	public ArrayList<FavoriteItemDTO> getResultAsFavoriteItemDTOArray() {
		// Returns null, not an empty list, when result is null.
		if (this.result == null) return null;
		
		ArrayList<FavoriteItemDTO> _ret = new ArrayList<FavoriteItemDTO>();
		for (TF_SQ_FVGetCategoryDTOs item: this.result) {
			_ret.add(item);
		}
		return _ret;
	}

}
