package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class TF_OH_OrderHistoryResponse extends ResponseData {
    public ArrayList<TF_OH_OrderHistoryDataDto> result;
}
