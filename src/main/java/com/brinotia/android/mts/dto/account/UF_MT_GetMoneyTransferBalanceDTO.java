package com.brinotia.android.mts.dto.account;

/**
 * Amounts are longs, so they hold whole units only; unset fields read as zero.
 */
public class UF_MT_GetMoneyTransferBalanceDTO {
	/**
	 * String Số tiểu khoản accountNo X 30
	 */
	public String accountNo;

	/**
	 * số dư có thể rút của khách hàng
	 */
	public long aVLADVANCE;

	/**
	 * số dư ứng trước
	 */
	public long moneyTransfer;

	/**
	 * số dư chuyển khoản có thể ứng trước
	 */
	public long moneyPPTransfer;

}
