package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_CM_PM_GetMarginStockListRespone extends ResponseData {
    public ArrayList<FO_CM_PM_GetMarginStockListDTO> result;
}
