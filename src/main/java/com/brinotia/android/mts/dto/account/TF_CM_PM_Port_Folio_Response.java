/*
 * Holds a list of portfolio entries and reduces it to their distinct, non-empty symbols in
 * first-seen order.
 */
package com.brinotia.android.mts.dto.account;

import android.text.TextUtils;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class TF_CM_PM_Port_Folio_Response extends ResponseData {
	public ArrayList<TF_CM_PM_Total_Port_FolioDTO> result;

	public ArrayList<String> getListAsString(){
		ArrayList<String> temp = new ArrayList<String>();
		String tempString;
		if(result != null){
			for(TF_CM_PM_Total_Port_FolioDTO item : result){
				tempString = item.symbol;
				// Null or empty symbols are skipped, so symbols A, B, A, "" give [A, B].
				if(!TextUtils.isEmpty(tempString) && !temp.contains(tempString)){
					temp.add(tempString);
				}
			}
		}
		return temp;
	}
}
