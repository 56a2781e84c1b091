package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_AM_AI_GetEmailSmsInfoResponse extends ResponseData {
    public ArrayList<FO_AM_AI_GetEmailSmsInfoDTO> result;
}
