/*
 * Response holding favorite symbol results; getListAsString gathers each entry's symbol, in order,
 * into a new list that is empty when result is null.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class TF_SQ_FavoriteSymbolResponse extends ResponseData {    
    public ArrayList<TF_SQ_FavoriteSymbolResult> result;
	
	// Returns the symbols of the result list
	public ArrayList<String> getListAsString() {
		ArrayList<String> _ret = new ArrayList<String>();
		if (null != this.result) {
			for (TF_SQ_FavoriteSymbolResult item: this.result) {
				// A null symbol is added as a null entry, but a null item in result would throw.
				_ret.add(item.symbol);
			}
		}
		return _ret;
	} 
}
