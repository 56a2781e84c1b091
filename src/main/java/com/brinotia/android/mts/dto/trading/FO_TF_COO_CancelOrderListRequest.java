package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;
import java.util.ArrayList;

public class FO_TF_COO_CancelOrderListRequest extends RequestParam {
    public ArrayList<String> accountNoList;
    public ArrayList<String> idList;
    public String orderPin;
}
