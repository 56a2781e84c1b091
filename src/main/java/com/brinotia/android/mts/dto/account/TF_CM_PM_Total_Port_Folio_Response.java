/*
 * Holds a list of portfolio entries and an int isNext, and prints the entries for logging.
 */
package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class TF_CM_PM_Total_Port_Folio_Response extends ResponseData {
	public ArrayList<TF_CM_PM_Total_Port_FolioDTO> result;
	public int isNext;

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();		
		// A null list prints as an empty string instead of throwing, and each entry's
		// newline-ended text is followed by a blank line.
		for(TF_CM_PM_Total_Port_FolioDTO dto : result != null ? result : new ArrayList<TF_CM_PM_Total_Port_FolioDTO>()){
			sb.append(dto.toString()).append("\n");
		}
		return sb.toString();
	}
}
