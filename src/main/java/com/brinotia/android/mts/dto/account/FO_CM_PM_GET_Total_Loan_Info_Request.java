package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_CM_PM_GET_Total_Loan_Info_Request extends RequestParam {
    public String accountNo;
}
