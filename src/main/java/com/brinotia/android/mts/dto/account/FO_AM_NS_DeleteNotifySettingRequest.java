package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_NS_DeleteNotifySettingRequest extends RequestParam {
    public String accountNo;
    public long id;
}
