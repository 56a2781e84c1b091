/*
 * Request parameters for favorite symbol queries: data type, market, sector, favorite id and name,
 * sort field and order, and a top count. toString renders these as a labelled multi-line text.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_SQ_FavoriteSymbolRequest extends RequestParam{
    public String dataType;
    public String market;
    public int sectorId;
    public int favId;
    public String fieldSort;
    public String orderByType;
    public int top;
    public String favName;
    public int favoriteId;

    /**
     * Leaves out top and favoriteId; customerId is the field inherited from RequestParam. Unset
     * strings print as "null" because string concatenation turns null into that text.
     */
    @Override
    public String toString() {
    	
    	String _tmp = "";
    	_tmp += "customerId: " + this.customerId + "\n";
    	_tmp += "dataType: " + this.dataType + "\n";
    	_tmp += "market: " + this.market + "\n";
    	_tmp += "sectorId: " + this.sectorId + "\n";
    	_tmp += "favId: " + this.favId + "\n";
    	_tmp += "favName: " + this.favName + "\n";
    	_tmp += "fieldSort: " + this.fieldSort + "\n";
    	_tmp += "orderByType: " + this.orderByType;
    	
    	_tmp = ">>> TF_SQ_FavoriteSymbolRequest\n" + _tmp;
    	return _tmp;
    }
}
