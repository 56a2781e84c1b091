package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.ArrayList;

public class FO_CM_PM_GET_Total_Loan_InfoRespone extends ResponseData {
    public ArrayList<FO_CM_PM_GET_Total_Loan_Info_DTO> result;
}
