/*
 * Plain record of one cash transaction row for an account: amounts, balance, dates, remarks,
 * transaction types, a related symbol with price and volume, and row index and count fields.
 */
package com.brinotia.android.mts.dto.trading;

public class CM_CAH_CashTransDTO {
	public String accountNo;
	public String transDate;
	public String transNo;
	public long amount;
	public long amountRound;
	public long balance;
	public String dueDate;
	public String remark2;
	public String remark;
	public String transType1;
	public String transType2;
	public String symbol;
	public float price;
	public int volume;
	public long cashMount;
	public long up;
	public long down;
	public int cashTransNo;
	public int cashType;
	public int rOWIND;
	public int rOWCOUNT;
}
