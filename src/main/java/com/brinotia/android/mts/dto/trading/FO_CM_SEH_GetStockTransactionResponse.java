package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.List;

public class FO_CM_SEH_GetStockTransactionResponse extends ResponseData {
    public List<StockTransactionResult> result;
}
