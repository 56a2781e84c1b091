package com.brinotia.android.mts.dto.account;

public class FO_CM_PM_GetBankBalanceDTO {
    public double holdBalance;
}
