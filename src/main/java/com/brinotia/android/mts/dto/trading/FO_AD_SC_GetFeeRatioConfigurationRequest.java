package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

public class FO_AD_SC_GetFeeRatioConfigurationRequest extends RequestParam {
    public String channelId;
}
