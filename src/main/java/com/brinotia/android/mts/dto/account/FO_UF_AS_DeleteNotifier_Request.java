package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_AS_DeleteNotifier_Request extends RequestParam {
    public String accountNo;
    public long notifierId;
}
