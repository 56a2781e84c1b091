package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_UF_ST_GetMarginRateResponse extends ResponseData {
    public ArrayList<FO_UF_ST_GetMarginRateDTO> result;
}
