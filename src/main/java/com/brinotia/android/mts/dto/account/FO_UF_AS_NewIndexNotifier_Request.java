package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_AS_NewIndexNotifier_Request extends RequestParam {
    public String accountNo;
    public String effectiveFromDate;
    public String effectiveToDate;
    public String market;
    public String maxIndex;
    public String maxVolume;
    public String minIndex;
}
