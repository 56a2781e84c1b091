package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_TF_SQ_StockIntradayResponse extends ResponseData {
    public ArrayList<FO_TF_SQ_StockIntradayDTO> result;
}
