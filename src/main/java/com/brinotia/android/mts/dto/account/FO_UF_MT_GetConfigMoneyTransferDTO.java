package com.brinotia.android.mts.dto.account;

/**
 * Transfer limits held as longs, matching the long amount in the transfer request.
 */
public class FO_UF_MT_GetConfigMoneyTransferDTO {
    /**
     *	Số tiền chuyển thấp nhất
     */
    public long minMoneyTransfer;
    /**
     *	Số tiền chuyển cao nhất
     */
    public long maxMoneyTransfer;
}
