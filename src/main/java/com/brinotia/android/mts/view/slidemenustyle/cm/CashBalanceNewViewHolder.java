/*
 * Holds the text views of one cash-balance cell, with separate column pairs for T1 and T2, and
 * recolours them together.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.widget.LinearLayout;
import android.widget.TextView;

public class CashBalanceNewViewHolder {
	public TextView txtCredit;
	public TextView txtAmount;
	public TextView txtPayment;
	public TextView txtDebt;
	public TextView txtWTR_T2;
	public TextView txtWTS_T2;
	public TextView txtWTR_T1;
	public TextView txtWTS_T1;
	public LinearLayout layoutCell;
	public TextView txtPendingBuy;
	public TextView txtPendingSell;
	
	/**
	 * The seven views before the checks must be set; payment is optional, and pending sell is
	 * recoloured only when pending buy is present.
	 */
	public void setTextColor(int color){
		txtCredit.setTextColor(color);
		txtAmount.setTextColor(color);
		txtDebt.setTextColor(color);
		txtWTS_T2.setTextColor(color);
		txtWTR_T2.setTextColor(color);
		txtWTS_T1.setTextColor(color);
		txtWTR_T1.setTextColor(color);
		if(txtPayment != null)
			txtPayment.setTextColor(color);
		if(txtPendingBuy != null)
		{
			txtPendingBuy.setTextColor(color);
			txtPendingSell.setTextColor(color);
		}
	}
}
