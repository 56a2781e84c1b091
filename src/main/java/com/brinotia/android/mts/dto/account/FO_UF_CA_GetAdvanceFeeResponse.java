/*
 * ResponseData plus result, an ArrayList of FO_UF_CA_GetAdvanceFeeDTO rows.
 */
package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class FO_UF_CA_GetAdvanceFeeResponse extends ResponseData {
    public ArrayList<FO_UF_CA_GetAdvanceFeeDTO> result;

}
