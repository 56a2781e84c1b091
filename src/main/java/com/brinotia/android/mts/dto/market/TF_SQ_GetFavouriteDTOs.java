/*
 * One favorite list entry with an id, name and type; the list named favViewList counts as the
 * default and is shown as "Default". mergeFavorList drops entries whose name has already appeared.
 */
package com.brinotia.android.mts.dto.market;

import java.util.ArrayList;

public class TF_SQ_GetFavouriteDTOs {
    public int favorID;
    public String name;
    public int type;
    
    /**
     * Returns a boxed Boolean that is never null, since equals on a literal handles a null name.
     */
    public Boolean isDefaultFavor () {
    	return "favViewList".equals(this.name);
    }
    
    public String getDisplayName() {
    	return isDefaultFavor() ? "Default" : this.name;
    }
    
    /**
     * Returns null for null input, otherwise a new list in source order; names [A, B, A] give the
     * first A and then B. The contains check scans the list each time, so the work grows
     * quadratically with the number of entries.
     */
    public static ArrayList<TF_SQ_GetFavouriteDTOs> mergeFavorList(ArrayList<TF_SQ_GetFavouriteDTOs> srcList) {
    	if (null == srcList) return null;
    	
    	ArrayList<String> tmpFavNames = new ArrayList<String>(20);
    	ArrayList<TF_SQ_GetFavouriteDTOs> mergedArr = new ArrayList<TF_SQ_GetFavouriteDTOs>(20); 
    		
    	for (int i=0; i<srcList.size(); i++) {
    		TF_SQ_GetFavouriteDTOs dto = srcList.get(i);
    		if (!tmpFavNames.contains(dto.name)) {
    			// keep only the first entry for each name
    			mergedArr.add(dto);
    			tmpFavNames.add(dto.name);
    		}
    	}
    	
    	return mergedArr;
    }
}
