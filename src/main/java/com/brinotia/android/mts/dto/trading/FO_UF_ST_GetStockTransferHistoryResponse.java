package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_UF_ST_GetStockTransferHistoryResponse extends ResponseData {
    public ArrayList<FO_UF_ST_GetStockTransferHistoryDTO> result;
}
