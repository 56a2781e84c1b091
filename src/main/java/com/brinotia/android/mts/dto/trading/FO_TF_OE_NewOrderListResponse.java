package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_TF_OE_NewOrderListResponse extends ResponseData {
    public ArrayList<FO_TF_OE_NewOrderListDto> result;
}
