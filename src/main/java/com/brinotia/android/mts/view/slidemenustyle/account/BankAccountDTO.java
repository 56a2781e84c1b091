package com.brinotia.android.mts.view.slidemenustyle.account;

/**
 * One row of the bank account list: account number, account type and customer ID.
 */
public class BankAccountDTO {
	public String accountNo;
	public String accountType;
	public String customerId;
}
