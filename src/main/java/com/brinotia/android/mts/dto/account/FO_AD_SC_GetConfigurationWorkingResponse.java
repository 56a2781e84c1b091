package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_AD_SC_GetConfigurationWorkingResponse extends ResponseData {
    public ArrayList<FO_AD_SC_GetConfigurationWorkingDTO> result;
}
