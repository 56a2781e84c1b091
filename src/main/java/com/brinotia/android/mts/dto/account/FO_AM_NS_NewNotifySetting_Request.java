package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_NS_NewNotifySetting_Request extends RequestParam {
    public String accountNo;
    public int ccToOwner;
    public int notifyAction;
    public int notifyType;
}
