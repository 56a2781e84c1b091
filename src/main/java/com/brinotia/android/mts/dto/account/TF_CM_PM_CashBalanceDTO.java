/*
 * Carries one customer's cash balance figures as public mutable fields that other code sets and
 * reads directly. There are no setters, checks or defaults beyond Java's zero and null. toString
 * is the only method, for logging.
 */
package com.brinotia.android.mts.dto.account;

public class TF_CM_PM_CashBalanceDTO {

	/**
	 * This is the only text field; when unset, toString appends the word null in its place.
	 */
	public String customerNo;
	public double total;
	public double withDrawable;
	public double available;
	public double aMT_T1;
	public double aMT_T2;
	public double aMT_T3;
	public double boughtVal;
	public double soldVal;
	public double cashBalance_total;
	public double cashBalance;
	public double payment;
	public double overdue;
	public double dividendCash;
	public double aP_T1;
	public double aP_T2;
	public double aR_T1;
	public double aR_T2;
	public double aR;
	public double aP;
	public double canBuy;
	public double unsettleBuy;
	public double wTR_T1;
	public double wTR_T2;
	public double wTR_T3;
	public double wTS_T1;
	public double wTS_T2;
	public double wTS_T3;
	public double totalT0FinishedAdvanceT0;
	public double totalT0FinishedAdvanceT1;
	public double totalT0FinishedAdvanceT2;
	public double totalT0FinishedAdvanceT3;
	public double advanceFinished;
	public double advancePending;
	public double advWithdraw;
	/**
	 * These six amounts are longs rather than doubles, so they hold only whole numbers.
	 */
	public long aDDAMT;
	public long mRRATE;
	public long cALLAMT;
	public long mRRatioLoan;
	public long maxQuatity;
	public long cALLDAY;
	public double buyUnMatch;
	public double sellUnMatch;
	public double equity;
	public double liabilities;

	/**
	 * Builds a debug string: a prefix with the simple class name, then label and value pairs
	 * appended back to back with no separator or line break, covering customerNo through wTS_T3 in
	 * the order written.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(">>> ").append(TF_CM_PM_CashBalanceDTO.class.getSimpleName());
		sb.append("(String) customerNo: ").append(customerNo);
		// A double prints in Java's default form, so 1500 appears as 1500.0 and amounts of ten
		// million or more switch to exponent form, such as 1.5E7.
		sb.append("(double) total: ").append(total);
		sb.append("(double) withDrawable: ").append(withDrawable);
		sb.append("(double) available: ").append(available);
		sb.append("(int) aMT_T1: ").append(aMT_T1);
		sb.append("(int) aMT_T2: ").append(aMT_T2);
		sb.append("(int) aMT_T3: ").append(aMT_T3);
		sb.append("(int) boughtVal: ").append(boughtVal);
		sb.append("(int) soldVal: ").append(soldVal);
		sb.append("(double) cashBalance_total: ").append(cashBalance_total);
		sb.append("(double) cashBalance: ").append(cashBalance);
		sb.append("(double) payment: ").append(payment);
		sb.append("(double) overdue: ").append(overdue);
		sb.append("(int) dividendCash: ").append(dividendCash);
		sb.append("(int) aR_T1: ").append(aR_T1);
		sb.append("(int) aR_T2: ").append(aR_T2);
		sb.append("(int) aR: ").append(aR);
		sb.append("(int) aP_T1: ").append(aP_T1);
		sb.append("(int) aP_T2: ").append(aP_T2);
		sb.append("(int) aP: ").append(aP);
		sb.append("(int) canBuy: ").append(canBuy);
		sb.append("(int) unsettleBuy: ").append(unsettleBuy);
		sb.append("(int) wTR_T1: ").append(wTR_T1);
		sb.append("(int) wTR_T2: ").append(wTR_T2);
		sb.append("(int) wTR_T3: ").append(wTR_T3);
		sb.append("(int) wTS_T1: ").append(wTS_T1);
		sb.append("(int) wTS_T2: ").append(wTS_T2);
		sb.append("(int) wTS_T3: ").append(wTS_T3);
		return sb.toString();
	}
}
