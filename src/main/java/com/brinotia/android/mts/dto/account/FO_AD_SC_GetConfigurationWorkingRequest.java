package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AD_SC_GetConfigurationWorkingRequest extends RequestParam {
}
