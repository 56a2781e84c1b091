/*
 * Response whose result is a list of FO_UF_ST_CancelStockTransferItem entries, on top of
 * ResponseData's common fields.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class FO_UF_ST_NewStockTransferListResponse extends ResponseData {
    public ArrayList<FO_UF_ST_CancelStockTransferItem> result;
}
