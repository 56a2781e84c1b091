/*
 * Adds no fields, so it carries only what ResponseData itself holds.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_TF_OE_ChangeOrderResponse extends ResponseData{
	
 
}
