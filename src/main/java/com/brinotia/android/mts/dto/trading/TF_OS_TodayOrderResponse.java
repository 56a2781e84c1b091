package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class TF_OS_TodayOrderResponse extends ResponseData {
    public ArrayList<FO_TF_OS_Get_OrderInfoDTO> result;
}
