/*
 * A one-row list adapter that shows the cash-balance snapshot held by AccountManager in a single
 * inflated cell. The snapshot is read when the adapter is built and read again on each
 * notifyDataSetChanged call, so the owner refreshes the cell by calling that method after new data
 * arrives. getView uses accType and curType to choose which snapshot fields fill the amount, debt
 * and two trailing columns. The owner sets these through the constructor or the setters before
 * notifying, and the row cannot be clicked.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_CM_PM_CashBalanceDTO;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

public class CashBalanceAdapter extends BaseAdapter {
	/**
	 * May be null before the first load; getView then fills nothing, and a reused cell keeps the
	 * text it already had.
	 */
	private TF_CM_PM_CashBalanceDTO mData = AccountManager.getInstance()
			.getFO_CM_PM_Get_CashBalance();
	/**
	 * The value 1 takes the overdue branch and the T3-capable branch in getView; any other value
	 * takes the else branches.
	 */
	private int accType;
	/**
	 * Chooses the field pair for the two trailing columns: 0 to 3 for accType 1, 0 to 2 otherwise;
	 * any other value leaves those columns as they were.
	 */
	private int curType;
	private LayoutInflater mInflater;
	public CashBalanceAdapter(int accType, int curType) {
		super();
		this.accType = accType;
		this.curType = curType;
		mInflater = (LayoutInflater) MTSHelper.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Neither setter redraws; the caller must follow with notifyDataSetChanged.
	 */
	public void setCurType(int curType) {
		this.curType = curType;
	}
	public void setAcctype(int accType) {
		this.accType = accType;
	}
	
	@Override
	public int getCount() {
		// The whole snapshot is drawn as one cell, so there is always exactly one row.
		return 1;
	}
	
	@Override
	public void notifyDataSetChanged() {
		 // Re-fetching before the super call makes the redraw show the latest snapshot, not the
		 // one captured at construction.
		 mData = AccountManager.getInstance()
				.getFO_CM_PM_Get_CashBalance();
		super.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return mData;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CashBalanceViewHolder viewHolder;
		// View-holder reuse: the six lookups run only when a cell is inflated; reused cells get
		// the holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tf_cm_pm_cash_balance_cell_controller, parent, false);
			viewHolder = new CashBalanceViewHolder();
			viewHolder.txtCredit = (TextView)convertView.findViewById(R.id.txtbuyCreditCell);
			viewHolder.txtAmount = (TextView)convertView.findViewById(R.id.txtAmountBalCell);
			viewHolder.txtPayment = (TextView)convertView.findViewById(R.id.txtPaymentBalCell);
			viewHolder.txtDebt = (TextView)convertView.findViewById(R.id.txtDebtBalCell);
			viewHolder.txtWTR = (TextView)convertView.findViewById(R.id.txtWTRBalCell);
			viewHolder.txtWTS= (TextView)convertView.findViewById(R.id.txtWTSBalCell);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CashBalanceViewHolder)convertView.getTag();
		}
		if (mData != null) {
			// Money values are cast to long before formatting, so any fractional part is dropped.
			Utils.formatMoneySplitLine(viewHolder.txtCredit, (long)mData.available);
			Utils.formatMoneySplitLine(viewHolder.txtPayment, (long)mData.payment);
			if (accType == 1) {
				Utils.formatMoneySplitLine(viewHolder.txtDebt, (long)mData.overdue);
			} else {
				Utils.formatMoneySplitLine(viewHolder.txtDebt, (long)mData.liabilities);
			}
			// For accType 1 the amount column shows the total cash balance when the build flag is
			// on, otherwise the withdrawable amount.
			if (accType == 1) {
				if (BuildConfig.getInstance().enableDisplayCashBalanceTotal) {
					Utils.formatMoneySplitLine(viewHolder.txtAmount, (long)mData.cashBalance_total);
				} else {
					Utils.formatMoneySplitLine(viewHolder.txtAmount, (long)mData.withDrawable);
				}
				// For example, curType 2 fills the columns from wTR_T2 and wTS_T2, while curType 0
				// uses soldVal and boughtVal.
				switch (curType) {
				case 0:
					viewHolder.txtWTR.setText(Utils.formatStockVolume(mData.soldVal));
					viewHolder.txtWTS.setText(Utils.formatStockVolume(mData.boughtVal));
					break;
				case 1:
					viewHolder.txtWTR.setText(Utils.formatStockVolume(mData.wTR_T1));
					viewHolder.txtWTS.setText(Utils.formatStockVolume(mData.wTS_T1));
					break;
				case 2:
					viewHolder.txtWTR.setText(Utils.formatStockVolume(mData.wTR_T2));
					viewHolder.txtWTS.setText(Utils.formatStockVolume(mData.wTS_T2));
					break;
				case 3:
					viewHolder.txtWTR.setText(Utils.formatStockVolume(mData.wTR_T3));
					viewHolder.txtWTS.setText(Utils.formatStockVolume(mData.wTS_T3));
					break;
				}
			} else {
				// Other account types always show withdrawable, use aP and aR for curType 0, and
				// have no case for curType 3.
				Utils.formatMoneySplitLine(viewHolder.txtAmount, (long)mData.withDrawable);
				switch (curType) {
				case 0:
					viewHolder.txtWTR.setText(Utils.formatStockVolume(mData.aP));
					viewHolder.txtWTS.setText(Utils.formatStockVolume(mData.aR));
					break;
				case 1:
					viewHolder.txtWTR.setText(Utils.formatStockVolume(mData.wTR_T1));
					viewHolder.txtWTS.setText(Utils.formatStockVolume(mData.wTS_T1));
					break;
				case 2:
					viewHolder.txtWTR.setText(Utils.formatStockVolume(mData.wTR_T2));
					viewHolder.txtWTS.setText(Utils.formatStockVolume(mData.wTS_T2));
					break;
				}
			}
		}
		return convertView;
	}
	/**
	 * getView fills only the first six fields; layoutCell and the two pending views stay null in
	 * cells made here.
	 */
	class CashBalanceViewHolder {
		public TextView txtCredit;
		public TextView txtAmount;
		public TextView txtPayment;
		public TextView txtDebt;
		public TextView txtWTR;
		public TextView txtWTS;
		public LinearLayout layoutCell;
		public TextView txtPendingBuy;
		public TextView txtPendingSell;
		/**
		 * The first five views must be set; payment is optional, and pending sell is recoloured
		 * only when pending buy is present.
		 */
		public void setTextColor(int color){
			txtCredit.setTextColor(color);
			txtAmount.setTextColor(color);
			txtDebt.setTextColor(color);
			txtWTR.setTextColor(color);
			txtWTS.setTextColor(color);
			if(txtPayment != null)
				txtPayment.setTextColor(color);
			if(txtPendingBuy != null)
			{
				txtPendingBuy.setTextColor(color);
				txtPendingSell.setTextColor(color);
			}
		}
	}
}
