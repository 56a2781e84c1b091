package com.brinotia.android.mts.dto.account;

/**
 * Reply payload holding only the contract number.
 */
public class FO_UF_MT_NewMoneyTransferDTO {
    /**
     *	Mã hợp đồng
     */
    public String contractNo;
}
