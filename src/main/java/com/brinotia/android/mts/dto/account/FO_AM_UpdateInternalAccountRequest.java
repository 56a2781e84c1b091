package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_UpdateInternalAccountRequest extends RequestParam {
    public String Accountno;
    public String InternalACcount;
    public String Reason;
    public int Status;
    public int Type;
}
