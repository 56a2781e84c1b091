package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_CM_RGRL_GetRealizeGainLossResponse extends ResponseData {
    public ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> result;
}
