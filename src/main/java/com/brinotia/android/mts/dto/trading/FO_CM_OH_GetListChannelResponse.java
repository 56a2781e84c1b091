package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_CM_OH_GetListChannelResponse extends ResponseData {
    public ArrayList<FO_CM_OH_GetListChannelDataDto> result;
}
