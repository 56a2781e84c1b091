package com.brinotia.android.mts.dto.account;

public class FO_CM_PM_GET_Total_Loan_Info_DTO {
    public double goc_conLai;
    public double lai_cong_don;
    public String lai_xuat;
    public double no_goc;
    public String overduedate;
    public double paid;
    public String refName;
    public String reftype;
    public String rlsdate;
}
